/*
 * One scheduled match between two league teams, where index is the fixture's position in the list
 * RoundRobin builds. result stays null until a Scoreline is assigned, and hasResult() reports
 * exactly that null test.
 */
package com.ixtarix.NaturalSoccer;

public final class Fixture extends Endpoints {
   public Scoreline result;
   public final int index;
   public final LeagueTeam homeTeam;
   public final LeagueTeam awayTeam;

   @Override
   public final RecordWithEntries home() {
      return this.homeTeam;
   }

   @Override
   public final RecordWithEntries away() {
      return this.awayTeam;
   }

   public Fixture(int index, LeagueTeam homeTeam, LeagueTeam awayTeam) {
      this.index = index;
      this.homeTeam = homeTeam;
      this.awayTeam = awayTeam;
   }

   public final boolean hasResult() {
      return this.result != null;
   }
}
