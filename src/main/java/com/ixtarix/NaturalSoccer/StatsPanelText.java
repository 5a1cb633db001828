/*
 * Holds a text buffer and a separately scaled copy of a base font; the constructor sizes that copy
 * from the screen height, so its glyphs grow with the display.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public final class StatsPanelText {
   public StringBuilder text = new StringBuilder();
   public MatchEngine owner;
   public BitmapFont font;
   public float fontSize;

   public StatsPanelText(MatchEngine owner, BitmapFont baseFont) {
      this.owner = owner;
      // A separate font, so scaling it leaves baseFont untouched.
      this.font = new BitmapFont(baseFont.getData().getFontFile(), baseFont.getRegion(), false);
      // For example, a 720-pixel screen gives 54.9, a glyph height of 42.2, and a scale of that
      // over the base line height.
      this.fontSize = (float)Gdx.graphics.getHeight() * 0.8F / 10.5F;
      float glyphHeight = this.fontSize / 1.3F;
      // E.g. a glyph height of 42.2 over a base line height of 21 gives a scale of about 2.01.
      float scale = glyphHeight / baseFont.getLineHeight();
      this.font.getData().setScale(scale);
   }
}
