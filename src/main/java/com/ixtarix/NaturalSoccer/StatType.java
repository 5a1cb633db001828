/*
 * Statistic kinds; SideStats.get maps each one to a counter.
 */
package com.ixtarix.NaturalSoccer;

public enum StatType {
  GOALS, SHOTS_ON_GOAL,
  POSSESSION,
  CORNER_KICKS,
  FOULS,
  YELLOW_CARDS, SECOND_YELLOW_CARDS, RED_CARDS
}
