/*
 * Copies the team collection and derives calendar sizes for a double round-robin; for example, 6
 * teams give 5 rounds per leg, 10 rounds in all, 3 matches per round and 30 matches.
 */
package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Schedule {
   public final List<LeagueTeam> teams;
   /**
    * Set to 2 in the constructor, and no code here changes it.
    */
   private int legs;

   public Schedule(Collection<LeagueTeam> teams) {
      this.teams = new ArrayList<>(teams);
      this.legs = 2;
   }

   public final int roundsPerLeg() {
      return this.teams.size() - 1;
   }

   public final int totalRounds() {
      return (this.teams.size() - 1) * this.legs;
   }

   public final int matchesPerRound() {
      return this.teams.size() / 2;
   }

   public final int totalMatches() {
      return this.legs * this.roundsPerLeg() * this.matchesPerRound();
   }
}
