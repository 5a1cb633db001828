/*
 * Builds the table from its own copy of the schedule's team list, so reordering never touches
 * Schedule.teams. The order comes from StandingsComparator. positionOf() is 1-based and returns 0
 * for a team that is not in the table, since indexOf gives -1.
 */
package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The league table. sorted() reorders teams in place, once at construction and on every call.
 */
public final class Standings {
   private static final Comparator<LeagueTeam> ORDER = new StandingsComparator();
   public final ArrayList<LeagueTeam> teams;

   private Standings(ArrayList<LeagueTeam> teams) {
      this.teams = teams;
      this.sorted();
   }

   public final List<LeagueTeam> sorted() {
      Collections.sort(this.teams, ORDER);
      return this.teams;
   }

   public static Standings of(Schedule schedule) {
      return new Standings(new ArrayList<>(schedule.teams));
   }

   public final int positionOf(LeagueTeam team) {
      return this.teams.indexOf(team) + 1;
   }
}
