package com.ixtarix.NaturalSoccer;

public final class ClockState {
  public MatchPeriod half = MatchPeriod.FIRST_HALF;
  public int seconds;
  public float duration, extraTime, delta, elapsed, remaining;

  public MatchEngine game;

  public ClockState(MatchEngine game) {
    this.game = game;
  }

  /**
   * Zero remaining still counts as time left.
   */
  public final boolean hasTimeLeft() {
    return remaining >= 0;
  }
}
