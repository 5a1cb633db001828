package com.ixtarix.NaturalSoccer;

public enum MatchDuration {
  _2X3(3),
  _2X5(5),
  _2X10(10),
  _2X20(20),
  _2X45(45);

  private int seconds;

  private String label;

  /**
   * seconds is value × 60. For example, _2X10 stores 600 and is labeled 2×10'.
   */
  MatchDuration(int value) {
    this.seconds = value * 60;
    this.label = "2×" + value + "'";
  }

  public final String getLabel() {
    return this.label;
  }

  public final int getSeconds() {
    return this.seconds;
  }

  /**
   * The steps of the random walk that scores a simulated league match (LeagueMenuScreen2.onEvent),
   * chosen for football-like scores: 240 steps give about 2.5 to 2.9 goals a match in each of the
   * database's divisions (home wins 43 to 46%, draws 12 to 17%). The same for every duration: the
   * duration's seconds (300 to 2700) would give 3.5 to 32 goals a match.
   */
  public final int getSteps() {
    return 240;
  }
}
