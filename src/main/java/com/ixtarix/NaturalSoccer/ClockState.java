package com.ixtarix.NaturalSoccer;

public final class ClockState {
  public MatchPeriod half = MatchPeriod.FIRST_HALF;
  /** Whole display minutes into the current half, shown by the HUD clock. */
  public int seconds;
  public float duration, extraTime, delta, elapsed, remaining;
  /** Real seconds and clock seconds since the kick-off. */
  public float realTime, totalTime;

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
