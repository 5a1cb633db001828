/*
 * An immutable match time built from a clock's half and seconds. compareTo orders by absolute
 * minute, and toString shows the minute with a "+N" suffix once it passes the half's end minute.
 */
package com.ixtarix.NaturalSoccer;

public final class MatchTime implements Comparable {
  private MatchPeriod half;
  private int seconds;

  @Override public final int compareTo (Object o) {
    // Times within the same minute compare as equal; a non-MatchTime argument throws
    // ClassCastException.
    MatchTime other = (MatchTime) o;
    return minute() - other.minute();
  }

  private MatchTime (MatchPeriod half, int seconds) {
    this.half = half;
    this.seconds = seconds;
  }

  @Override public final String toString () {
    // In FIRST_HALF, 600 seconds gives minute 10 and no suffix, printed as "10'".
    int min = displayMinute(), added = displayMinute() - half.endMinute;
    return new StringBuilder().append(min).append("'").append(
        added > 0 ? "+" + added : "").toString();
  }

  private int minute () {
    return seconds / 60 + half.startMinute;
  }

  private int displayMinute () {
    return half.startMinute + seconds / 60;
  }

  public static MatchTime fromClock (ClockState clockState) {
    float duration = clockState.duration;
    return new MatchTime(clockState.half, clockState.seconds);
  }
}
