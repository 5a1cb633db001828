/*
 * Splits gamepads into home and away arrays from a gamepad-to-side map, replacing any earlier
 * assignment.
 */
package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public final class TeamAssignment {
  /**
   * Identity keys: two distinct gamepad objects stay separate even if they compare equal.
   */
  public Map<Gamepad, TeamSide> teamByPlayer = new IdentityHashMap<>();
  public Gamepad[][] teamPlayers = new Gamepad[2][];

  public final void assignTeams(Map<Gamepad, TeamSide> assignments) {
    this.teamByPlayer.clear();
    this.teamByPlayer.putAll(assignments);
    ArrayList<Gamepad> homePlayers = new ArrayList<>();
    ArrayList<Gamepad> awayPlayers = new ArrayList<>();
    // IdentityHashMap has no fixed iteration order, so the array order need not match the order of
    // the input map.
    for (Map.Entry<Gamepad, TeamSide> entry : this.teamByPlayer.entrySet()) {

      // Gamepads mapped to NONE or null go into neither array.
      if (entry.getValue() == TeamSide.HOME) {
        homePlayers.add(entry.getKey());
      } else if (entry.getValue() == TeamSide.AWAY) {
        awayPlayers.add(entry.getKey());
      }
    }

    this.teamPlayers[0] = homePlayers.toArray(new Gamepad[homePlayers.size()]);
    this.teamPlayers[1] = awayPlayers.toArray(new Gamepad[awayPlayers.size()]);
  }
}
