/*
 * Works out where the two scores and the separator go on screen, for whatever draws them. refresh
 * reads both teams' goals from possessionTracker. Only when either score differs from the cached
 * pair does it recompute centerX, leftX, awayX and the two strings. Font metrics are measured once
 * in the constructor, and callers read the public fields after refresh.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/** Layout of the score display: positions and texts of the home and away scores around a
 * " : " separator. */
public final class ScoreLayout {

  public MatchEngine assets;

  public BitmapFont font;

  /** Width of a digit as rendered. (All digits are assumed to have the same width.) */
  private float digitWidth;

  /**
   * Starts at -1 so the first refresh computes the layout.
   */
  private int homeScore = -1;
  private int awayScore;
  /** X position of the home score. */
  public int leftX;
  /** X position of the away score */
  public int awayX;
  /** X position of the " : " separator. */
  public float centerX;
  public Color homeColor = new Color();
  public Color awayColor = new Color();
  public float lineHeight;
  /** Width of the " : " string */
  private float separatorWidth;
  public String homeText;
  public String awayText;

  public ScoreLayout(MatchEngine assets, BitmapFont font) {
    this.assets = assets;
    this.font = font;
    // A layout of "0" gives both the digit width and the line height.
    GlyphLayout bounds = new GlyphLayout(font, "0");
    digitWidth = bounds.width;
    lineHeight = bounds.height;
    separatorWidth = new GlyphLayout(font, " : ").width;
  }

  public void refresh() {
    // teamList[0] is treated as home and teamList[1] as away.
    int currentHomeScore = assets.possessionTracker.sideFor(assets.teams.teamList[0]).goals;
    int currentAwayScore = assets.possessionTracker.sideFor(assets.teams.teamList[1]).goals;
    // Layout and strings are rebuilt only when a score changes, not every frame.
    if (homeScore != currentHomeScore || awayScore != currentAwayScore) {
      homeScore = currentHomeScore;
      awayScore = currentAwayScore;

      // The separator's left edge, which centres it: a screen 800 wide and a separator 30 wide
      // give 385.
      centerX = (Gdx.graphics.getWidth() - separatorWidth) / 2;
      int leftDigits;
      if (homeScore > 99) {
        leftDigits = 3;
      } else if (homeScore > 9) {
        leftDigits = 2;
      } else {
        leftDigits = 1;
      }
      // Each side has a slot three digits wide next to the separator, and the score is centered in
      // it. Example: screen 800, digit 20, separator 30, one digit gives 400 - 15 - 30 - 10 = 345.
      // Scores above 999 are still treated as three digits.
      leftX = (int) (Gdx.graphics.getWidth() / 2 - separatorWidth / 2 - digitWidth * 3  / 2 -
                     leftDigits * digitWidth / 2);
      int rightDigits;
      if (awayScore > 99) {
        rightDigits = 3;
      } else if (awayScore > 9) {
        rightDigits = 2;
      } else {
        rightDigits = 1;
      }
      // Mirror of leftX; the same example gives 400 + 15 + 30 - 10 = 435.
      awayX = (int) (Gdx.graphics.getWidth() / 2 + separatorWidth / 2 + digitWidth * 3 / 2 -
                     rightDigits * digitWidth / 2);
      // The strings are rebuilt only here, so the same instances are reused between score changes.
      homeText = "" + currentHomeScore;
      awayText = "" + currentAwayScore;
    }
  }
}
