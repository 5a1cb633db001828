/*
 * Holds the font, a glyph cache and the measured glyph widths used to lay out the match minute. It
 * also holds the minute and added-minute values that MinuteText turns into characters.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/** Layout and text of the match minute display with an optional added-time suffix. */
public final class MinuteDisplay {

  public MatchEngine assets;

  public BitmapFont font;

  public final BitmapFontCache cache;

  private GlyphLayout bounds = new GlyphLayout();

  public int lastMinutes = -1;
  public int minutes;
  public int addedMinutes;
  public float digitWidth;
  public float plusWidth;

  public MinuteText text = new MinuteText(this);
  public float x;

  public MinuteDisplay(MatchEngine assets, BitmapFont font) {
    this.assets = assets;
    this.font = font;
    // Three digits plus the minute mark are measured into bounds.
    bounds.setText(font, "000\'");
    GlyphLayout digitBounds = new GlyphLayout(font, "0");
    // This is the width of one digit.
    digitWidth = digitBounds.width;
    GlyphLayout plusBounds = new GlyphLayout(font, "\'");
    // plusWidth is measured on the minute mark glyph.
    plusWidth = plusBounds.width;
    cache = new BitmapFontCache(font);
  }
}
