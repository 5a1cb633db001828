/*
 * Keeps per-team match counters, one SideStats per team indexed by Team.index, and prints a
 * three-line summary of goals, possession share and corners.
 */
package com.ixtarix.NaturalSoccer;

public final class MatchStats {
  public final SideStats[] sides = { new SideStats(), new SideStats() };
  public MatchEngine game;

  public MatchStats (MatchEngine game) {
    this.game = game;
  }

  public final SideStats sideFor(Team team) {
    return sides[team.index];
  }

  public final int possessionPercent(Team team) {
    // Team 0's share is truncated: possession 2 against 1 gives 66, and team 1 gets 100 − 66 = 34,
    // so the pair always sums to 100. Freshly reset sides both hold 1, which gives 50 each.
    int value = (int)((sides[0].possession / (float)(sides[0].possession + sides[1].possession)) * 100.0f);
    return team.index == 0 ? value : 100 - value;
  }

  @Override public final String toString() {
    return new StringBuilder(String.format("%2d    GOALS   %2d\n", sides[0].goals, sides[1].goals)).append(
           String.format("%2d%% POSSESSION %2d%%\n", possessionPercent(game.teams.teamList[0]), possessionPercent(game.teams.teamList[1]))).append(
           String.format("%2d  CORNER KICKS  %2d\n", sides[0].corners, sides[1].corners)).toString();
  }

  public final void recordShot (Team team) {
    sideFor(team).shotsOnGoal++;
  }
}
