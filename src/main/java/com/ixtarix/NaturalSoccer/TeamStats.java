/*
 * Plain counters with no checks; goalDifference is computed on each call, e.g. 5 for and 7 against
 * gives -2.
 */
package com.ixtarix.NaturalSoccer;

/** A league team's record; starts at zero and is rebuilt from the saved results. */
public final class TeamStats {
  public int played;
  public int wins;
  public int draws;
  public int losses;
  public int goalsFor;
  public int goalsAgainst;
  public int points;

  public int goalDifference() {
    return goalsFor - goalsAgainst;
  }
}
