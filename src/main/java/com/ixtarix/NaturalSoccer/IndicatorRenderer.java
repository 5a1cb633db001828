/*
 * Draws the on-screen touch controls over the game: when the input is active, a half-transparent
 * halo at the stick origin and a marker pushed along the gamepad stick vector, then one icon for
 * each configured action at its button center. Every y value is flipped against the screen height,
 * so the input positions count down from the top of the screen.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class IndicatorRenderer {
   private TextureRegion directionRegion;
   private TextureRegion haloRegion;
   private TextureRegion[] indicatorRegions;
   private ActionType[] indicatorTypes;
   public Texture texture;

   public final void draw(SpriteBatch batch, TouchControls input) {
      Vec3 stickOrigin = input.getStickOrigin();
      if (input.isActive()) {
         float scale = input.getScale();
         float size = scale * 2.0F;
         batch.setColor(1.0F, 1.0F, 1.0F, 0.5F);
         batch.draw(this.haloRegion, stickOrigin.x - scale, (float)Gdx.graphics.getHeight() - stickOrigin.y - scale, size, size);
         Vec3 stick = VectorPool.acquire();
         if(input.gamepad != null) {
            input.gamepad.copyStickTo(stick);
         }

         // The marker moves by the stick times the halo radius; for example, stick x 1 with scale
         // 40 shifts it 40 pixels right.
         batch.draw(this.directionRegion, stickOrigin.x - scale + stick.x * scale, (float)Gdx.graphics.getHeight() - stickOrigin.y - scale - stick.y * scale, size, size);
      }

      float radius = input.getButtonSize();
      ActionType[] types = this.indicatorTypes;
      // regionIndex advances with i, so indicatorRegions must list its icons in the same order as
      // indicatorTypes and hold at least as many.
      int regionIndex = 0;
      int count = types.length;

      for(int i = 0; i < count; ++i) {
         ActionType type = types[i];
         int ordinal = type.ordinal();
         // Button centers are indexed by the action's enum ordinal, not by the position in
         // indicatorTypes.
         Vec3 center = input.getButtonCenters()[ordinal];
         // buttons that are not pressed are drawn half transparent
         float alpha = input.gamepad != null && !input.gamepad.isDown(type)?0.5F:1.0F;
         // With no gamepad attached, alpha stays 1, so every icon is drawn opaque.
         batch.setColor(1.0F, 1.0F, 1.0F, alpha);
         batch.draw(this.indicatorRegions[regionIndex], center.x - radius / 2.0F, (float)Gdx.graphics.getHeight() - center.y - radius / 2.0F, radius, radius);
         ++regionIndex;
      }

   }
}
