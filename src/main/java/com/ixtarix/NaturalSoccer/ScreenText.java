/*
 * Lays out and draws one line of cached text at a screen anchor. The constructors fix the anchor;
 * layoutText measures the text with a shared GlyphLayout, works out x and y from the current
 * screen size and overscan, and stores the glyphs in a BitmapFontCache that draw replays. Since
 * the screen size is read only during layout, the text must be laid out again after a resize for
 * its position to follow.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Places cached text at a screen anchor. The margin is 1% of the shorter screen side, plus an
 * inset of overscan times 10% of the width or height. For example, on 1280x720 with overscan 0,
 * BOTTOM_LEFT text starts at x 7.2.
 */
public final class ScreenText {
   private final BitmapFontCache cache;
   private BitmapFont font;
   private TextAnchor anchor;
   private final GlyphLayout layout = new GlyphLayout();

   public ScreenText(BitmapFont font, MinuteDisplay minuteDisplay) {
      this.font = font;
      // minuteDisplay only picks the anchor: null places text bottom left, anything else places it
      // beside the time.
      this.anchor = minuteDisplay == null?TextAnchor.BOTTOM_LEFT:TextAnchor.BESIDES_TIME;
      this.cache = new BitmapFontCache(font);
      this.cache.setColor(1.0F, 1.0F, 1.0F, 1.0F);
   }

   public ScreenText(BitmapFont font) {
      this.font = font;
      this.anchor = TextAnchor.BOTTOM_RIGHT;
      this.cache = new BitmapFontCache(font);
      this.cache.setColor(1.0F, 1.0F, 1.0F, 1.0F);
   }

   public final void draw(SpriteBatch batch) {
      this.cache.draw(batch);
   }

   public final void write(CharSequence text) {
      this.layoutText(text, Color.WHITE);
   }

   /**
    * y is the top of the text, so the bottom anchors add the text height to lift it off the
    * margin.
    */
   public final void layoutText(CharSequence text, Color color) {
      float shortSide = Math.min(Gdx.graphics.getHeight(), Gdx.graphics.getWidth());
      float margin = 0.01F * shortSide;
      float y = 0.0F;
      float x = 0.0F;
      switch(this.anchor) {
      case BESIDES_TIME: {
         GlyphLayout bounds = this.layout; bounds.setText(this.font, text);
         // The text sits 8 pixels below the top edge, less 1.33 text heights; for example at
         // height 720, text height 20 and overscan 0, y is 712 minus 26.6, which is 685.4.
         y = (float)(Gdx.graphics.getHeight() - 8) - bounds.height * 1.33F - GameConfig.overscan * ((float)Gdx.graphics.getHeight() * 0.1F);
         x = (float)Gdx.graphics.getWidth() - bounds.width - (margin + GameConfig.overscan * ((float)Gdx.graphics.getWidth() * 0.1F));
         break;
      }
      case TOP_CENTER: {
         GlyphLayout bounds = this.layout; bounds.setText(this.font, text);
         // Half the width uses integer division, so on an odd width the center moves half a pixel
         // left.
         x = (float)(Gdx.graphics.getWidth() / 2) - bounds.width / 2.0F;
         y = (float)Gdx.graphics.getHeight() - (GameConfig.overscan * ((float)Gdx.graphics.getHeight() * 0.1F) + margin);
         break;
      }
      case TOP_LEFT: {
         // Neither coordinate depends on the text's size here, so the text is not measured.
         x = margin + GameConfig.overscan * ((float)Gdx.graphics.getWidth() * 0.1F);
         y = (float)Gdx.graphics.getHeight() - (GameConfig.overscan * ((float)Gdx.graphics.getHeight() * 0.1F) + margin);
         break;
      }
      case BOTTOM_RIGHT: {
         GlyphLayout bounds = this.layout; bounds.setText(this.font, text);
         x = (float)Gdx.graphics.getWidth() - (GameConfig.overscan * ((float)Gdx.graphics.getWidth() * 0.1F) + margin + bounds.width);
         y = bounds.height + margin + GameConfig.overscan * ((float)Gdx.graphics.getHeight() * 0.1F);
         break;
      }
      case BOTTOM_LEFT: {
         GlyphLayout bounds = this.layout; bounds.setText(this.font, text);
         x = GameConfig.overscan * ((float)Gdx.graphics.getWidth() * 0.1F) + margin;
         y = bounds.height + margin + GameConfig.overscan * ((float)Gdx.graphics.getHeight() * 0.1F);
         break;
      }
      default:
         throw new Error();
      }

      this.cache.setColor(color);
      this.cache.setText(text, x, y);
   }
}
