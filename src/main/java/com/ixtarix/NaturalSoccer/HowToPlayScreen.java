/*
 * Dialog showing the how-to-play picture. handleEvent loads the image as a new texture on each
 * visit and binds okAction to A when dismissed is set, to B otherwise. canConfirm allows
 * confirming only when dismissed is set and otherwise pops the screen itself, while update
 * confirms on its own once dismissed is set and owner.time passes 30.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

public final class HowToPlayScreen extends DialogScreen
{
   private Image image;
   private Table table;
   private Texture texture;

   /**
    * wasDismissed latches: once dismissed has been true at any visit, it stays true.
    */
   public boolean dismissed,
                  wasDismissed;

   public HowToPlayScreen (MainMenuScreen owner)
   {
      super(owner);

      image = new Image();
      // Scaling.fit keeps the picture's aspect ratio while fitting it into the cell.
      image.setScaling(Scaling.fit);
      table = new Table();
      table.add(image).pad(16);
   }

   @Override
   public final void handleEvent(OptionsStage stage, Object arg)
   {
      texture = new Texture(Gdx.files.internal("gfx/howToPlay.png"));
      texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

      TextureRegion region = new TextureRegion(texture);
      TextureRegionDrawable drawable = new TextureRegionDrawable(region);
      image.setDrawable(drawable);

      stage.setTitle("HOW TO PLAY");

      if (dismissed)
         stage.setButton(PadButton.A, okAction);
      else stage.setButton(PadButton.B, okAction);

      stage.setScrollContent(table);
      stage.setItems(null);
      stage.setScrollable(false);

      wasDismissed |= dismissed;
   }

   @Override
   public final void onShow()
   {
      texture.dispose();
      texture = null;
   }

   @Override
   protected final boolean canConfirm()
   {
      if (dismissed) return true;
      else
      {
         owner.popScreen();
         return false;
      }
   }

   @Override
   public final void update(float deltaTime)
   {
      super.update(deltaTime);

      if (dismissed && owner.time > 30)
         owner.confirm();
   }

   /**
    * Reports whether the picture file exists; handleEvent loads it without checking.
    */
   public static boolean isImageAvailable()
   {
      return Gdx.files.internal("gfx/howToPlay.png").exists();
   }
}
