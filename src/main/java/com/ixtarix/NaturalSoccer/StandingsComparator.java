package com.ixtarix.NaturalSoccer;

import java.util.Comparator;

/**
 * A raw Comparator that casts both arguments to LeagueTeam.
 */
final class StandingsComparator implements Comparator {
   // Points, then goal difference, then goals scored (all descending), then name
   @Override
   public final int compare(Object first, Object second) {
      LeagueTeam left = (LeagueTeam)first;
      LeagueTeam right = (LeagueTeam)second;
      int difference;
      if((difference = left.tactics.points - right.tactics.points) != 0) {
         return -difference;
      } else if((difference = left.tactics.goalDifference() - right.tactics.goalDifference()) != 0) {
         return -difference;
      } else if((difference = left.tactics.goalsFor - right.tactics.goalsFor) != 0) {
         return -difference;
      } else {
         // Identical names compare equal, and the stable Collections.sort then keeps their current
         // order.
         return left.name.compareTo(right.name);
      }
   }
}
