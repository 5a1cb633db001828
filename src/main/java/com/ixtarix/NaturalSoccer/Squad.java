/*
 * Holds the 22 match players of both teams: indices 0-10 belong to team 0 and 11-21 to team 1, and
 * the first slot of each team is created with a true flag. byX and byY stay null until
 * createPlayers() runs. They start as copies of players in the same order and are reordered in
 * place by the two insertion sorts.
 */
package com.ixtarix.NaturalSoccer;

public final class Squad {
   public MatchPlayer[] byX;
   public MatchPlayer[] byY;
   public MatchPlayer[] players = new MatchPlayer[22];
   public float[] activity = new float[22];
   public final MatchEngine game;

   public Squad(MatchEngine world) {
      this.game = world;
   }

   public final void createPlayers() {
      for(int team = 0; team < 2; ++team) {
         for(int slot = 0; slot < 11; ++slot) {
            MatchPlayer player = new MatchPlayer(this.game, this.game.teams.teamList[team], slot == 0);
            int index = team * 11 + slot;
            this.players[index] = player;
            // actionTimer starts at the player's index, 0 to 21, so no two players start with the
            // same value.
            player.actionTimer = index;
         }
      }

      // clone makes new arrays holding the same player references, so sorting byX or byY leaves
      // the order of players unchanged.
      this.byX = (MatchPlayer[])this.players.clone();
      this.byY = (MatchPlayer[])this.players.clone();
   }

   // Insertion sort, cheap on nearly sorted arrays
   public static void sortByActivityZone(MatchPlayer[] players) {
      // Empty or one-element arrays pass through unchanged.
      int length = players.length;
      for(int i = 1; i < length; ++i) {
         MatchPlayer player = players[i];

         int j;
         // Ascending by stamina; the strict > keeps equal keys in their current order.
         for(j = i; j > 0 && players[j - 1].stamina > player.stamina; --j) {
            players[j] = players[j - 1];
         }

         players[j] = player;
      }

   }

   public static void sortByWinger(MatchPlayer[] players) {
      int length = players.length;
      for(int i = 1; i < length; ++i) {
         MatchPlayer player = players[i];

         int j;
         // Ascending focusDistanceSquared, so the smallest value comes first and ties keep their
         // order.
         for(j = i; j > 0 && players[j - 1].focusDistanceSquared > player.focusDistanceSquared; --j) {
            players[j] = players[j - 1];
         }

         players[j] = player;
      }

   }
}
