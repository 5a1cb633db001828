/*
 * Match phases as minute spans; length is end minus start, for example 105 − 90 = 15.
 */
package com.ixtarix.NaturalSoccer;

public enum MatchPeriod {
  FIRST_HALF(0, 45), SECOND_HALF(45, 90), EXTRA_TIME_FIRST_HALF(90, 105),
  EXTRA_TIME_SECOND_HALF(105, 120), PENALTY_SHOOTOUT (120, 999);

  public final int startMinute, endMinute, length;
  /**
   * Mutable state on an enum constant is shared by every user of that constant.
   */
  public float progress;

  MatchPeriod (int startMinute, int endMinute) {
    this.startMinute = startMinute;
    this.endMinute = endMinute;
    this.length = endMinute - startMinute;
  }
}
