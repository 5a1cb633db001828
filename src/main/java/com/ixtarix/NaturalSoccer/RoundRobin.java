/*
 * Builds a double round-robin league calendar with the circle method. generate() reads sizes from
 * Schedule and then, for two legs, creates roundsPerLeg matchdays. In each matchday it pairs the
 * team at slot i with the team at the mirrored slot and alternates home advantage by leg and
 * round. Every fixture is added both to the flat list and to its matchday, and both lists are
 * wrapped read-only.
 */
package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoundRobin {
   public final List<Fixture> fixtures;
   private final List<Matchday> rounds;

   private RoundRobin(ArrayList<Fixture> fixtures, ArrayList<Matchday> rounds) {
      this.fixtures = Collections.unmodifiableList(fixtures);
      this.rounds = Collections.unmodifiableList(rounds);
   }

   public static RoundRobin generate(Schedule schedule) {
      List<LeagueTeam> teams = schedule.teams;
      int size = teams.size();

      // Checked only when assertions are enabled.
      assert size % 2 == 0 : "Number of teams must be even!";

      int roundsPerLeg = schedule.roundsPerLeg();
      int totalRounds = schedule.totalRounds();
      int matchesPerRound = schedule.matchesPerRound();
      ArrayList<Fixture> fixtures = new ArrayList<>(schedule.totalMatches());
      ArrayList<Matchday> rounds = new ArrayList<>(totalRounds);
      // Maps slot to team index and starts as the identity.
      int[] order = new int[teams.size()];

      for(int i = 0; i < order.length; ++i) {
         order[i] = i;
      }

      int roundIndex = 0;
      for(int leg = 0; leg < 2; ++leg) {
         for(int round = 0; round < roundsPerLeg; ++round) {
            Matchday current = new Matchday(roundIndex++);
            rounds.add(current);

            for(int match = 0; match < matchesPerRound; ++match) {
               LeagueTeam first = teams.get(order[match]);
               // Slot i meets slot n-1-i; with 4 teams, round 0 pairs 0-3 and 1-2.
               LeagueTeam second = teams.get(order[order.length - 1 - match]);
               // Because order returns to its starting arrangement after n-1 rotations, round r of
               // the second leg repeats the pairings of round r of the first with home and away
               // swapped.
               boolean firstAtHome = (leg + round) % 2 == 0;
               LeagueTeam home = firstAtHome ? first : second;
               LeagueTeam away = firstAtHome ? second : first;
               // The index equals the fixture's position in the flat list.
               Fixture fixture = new Fixture(fixtures.size(), home, away);
               fixtures.add(fixture);
               current.entries.add(fixture);
            }

            // Circle method: the first team stays fixed, the others rotate by one
            for(int i = 1; i < order.length; ++i) {
               // The slot holding 1 wraps to n-1 and every other slot decreases by one; with 4
               // teams, 0,1,2,3 becomes 0,3,1,2, then 0,2,3,1, then 0,1,2,3 again.
               order[i] = order[i] == 1 ? teams.size() - 1 : order[i] - 1;
            }
         }
      }

      return new RoundRobin(fixtures, rounds);
   }

   public final List<Matchday> getRounds() {
      return this.rounds;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      for(Matchday round : this.rounds) {
         builder.append(round.index);
         builder.append("\n");
         for(Fixture fixture : round.entries) {
            builder.append("\t" + fixture.homeTeam.entryId + " : " + fixture.awayTeam.entryId);
            builder.append("\n");
         }
      }

      return builder.toString();
   }
}
