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
   * The match's minutes, both halves: the random walk that scores a simulated league match
   * (LeagueHubScreen.onEvent) takes one step a minute, 90 for 2×45'.
   */
  public final int getSteps() {
    return this.seconds / 30;
  }
}
