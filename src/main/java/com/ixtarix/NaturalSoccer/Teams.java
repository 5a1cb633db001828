/*
 * Creates both teams, links each as the other's opponent, and indexes the up-field team 0 and the
 * down-field team 1.
 */
package com.ixtarix.NaturalSoccer;

public final class Teams {
  public final MatchEngine owner;

  public final Team[] teamList;

  public boolean teamsSwapped;

  public Teams(MatchEngine engine) {
    this.owner = engine;
    Team upFieldTeam = new Team(engine, FieldSide.UP_FIELD);
    Team downFieldTeam = new Team(engine, FieldSide.DOWN_FIELD);
    upFieldTeam.opponent = downFieldTeam;
    downFieldTeam.opponent = upFieldTeam;
    this.teamList = new Team[]{upFieldTeam, downFieldTeam};
    upFieldTeam.index = 0;
    downFieldTeam.index = 1;
  }
}
