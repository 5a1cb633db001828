/*
 * One team's match counters, read by StatType through get. reset, which the constructor also runs,
 * zeroes every counter except possession, which starts at 1.
 */
package com.ixtarix.NaturalSoccer;

public final class SideStats {
  public int goals, shotsOnGoal, possession, corners, fouls, yellowCards, secondYellowCards, redCards;

  public SideStats () {
    reset();
  }

  public final int get(StatType what) {
    switch (what) {
      case GOALS:
        return goals;
      case SHOTS_ON_GOAL:
        return shotsOnGoal;
      case POSSESSION:
        return possession;
      case CORNER_KICKS:
        return corners;
      case FOULS:
        return fouls;
      case YELLOW_CARDS:
        return yellowCards;
      case SECOND_YELLOW_CARDS:
        return secondYellowCards;
      case RED_CARDS:
        return redCards;
      default:
        // Reached only for a StatType that has no case here; every current constant has one.
        throw new Error();
    }
  }

  public final void reset () {
    yellowCards = secondYellowCards = redCards = shotsOnGoal = fouls = corners = goals = 0;
    possession = 1;
  }
}
