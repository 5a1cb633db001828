/*
 * Cycles through the team's subRules and gives each player the next one in turn. assignNextRole()
 * first moves any starting player already holding that role onto the world's homeKickoff, so among
 * startingPlayers the role ends up only on the given player.
 */
package com.ixtarix.NaturalSoccer;

public final class TurnOrder {
   private int nextIndex;
   public boolean enabled = true;
   public final MatchEngine world;
   public final Team team;

   public TurnOrder(MatchEngine world, Team team) {
      this.world = world;
      this.team = team;
   }

   public final PlayerBrain nextRole() {
      // Wraps to zero once the index reaches the length, so with three rules successive calls give
      // 0, 1, 2, 0; an empty array makes this throw.
      if(this.nextIndex >= this.team.subRules.length) {
         this.nextIndex = 0;
      }

      return this.team.subRules[this.nextIndex++];
   }

   public final void assignNextRole(MatchPlayer player) {
      PlayerBrain role = this.nextRole();
      for(MatchPlayer other : this.team.startingPlayers) {
         if(other.formation == role) {
            other.formation = this.world.homeKickoff;
         }
      }

      player.formation = role;
   }
}
