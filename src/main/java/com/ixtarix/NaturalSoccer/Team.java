/*
 * One side of a match. addPlayer fills the player arrays in call order, goalkeeper first, and the
 * opponent link, side and substitution rules are set from outside. resetOrder puts every ordered
 * player back in the active list and assigns bodies from tactics; removePlayer takes one out and
 * shifts the others' lastTouchTick. The distance queries look only at outfield players that are
 * not idle.
 */
package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;

public class Team {

  public int index;

  public Team opponent;

  public RecordWithEntries tactics;

  public KitColors formation;

  public MatchPlayer currentPlayer;

  public PlayerActions teamAI;

  /**
   * startingPlayers, orderedPlayers and players are filled with the same entries by addPlayer.
   */
  public final MatchPlayer[] startingPlayers = new MatchPlayer[11];

  public final MatchPlayer[] orderedPlayers = new MatchPlayer[11];

  /**
   * Slot i holds player number i + 1, because number 0 is the goalkeeper.
   */
  public final MatchPlayer[] outfieldPlayers = new MatchPlayer[10];

  /** All eleven, re-sorted each frame by distance to the ball (or the high ball's focus). */
  public final MatchPlayer[] players = new MatchPlayer[11];

  /** The team's designated chaser: the nearest free player in distance order, set each frame. */
  public MatchPlayer designatedReceiver;

  public final ArrayList<MatchPlayer> activePlayers = new ArrayList<>(11);

  public final ArrayList<MatchPlayer> benchPlayers = new ArrayList<>(11);

  /**
   * Empty by default, which makes hasSubRules and canSubstitute false.
   */
  public PlayerBrain[] subRules = new PlayerBrain[0];

  /**
   * -1 means no substitution has been made; setSubRules resets it.
   */
  public int lastSub = -1;

  public FieldSide teamSide;

  public TurnOrder teamState;

  /**
   * Next player number and array slot; a twelfth addPlayer call overflows the arrays.
   */
  private int count;

  public Team(MatchEngine engine, FieldSide teamSide) {
    this.teamSide = teamSide;
    this.teamAI = new FormationController(engine, this);
    this.teamState = new TurnOrder(engine, this);
  }

  public final MatchPlayer getFirstPlayer() {
    return this.startingPlayers[0];
  }

  public final MatchPlayer getCaptain() {
    return this.captain;
  }

  public final MatchPlayer nearestPlayer(Vec3 position) {
    float nearestDistance = Float.MAX_VALUE;
    MatchPlayer nearest = null;

    for (MatchPlayer player : this.outfieldPlayers) {
      float distance;
      // Squared 2D distance keeps the same order as true distance without a square root; with
      // every outfield player idle the result is null.
      if (!player.isIdle() && (distance = player.getPosition().distanceSquared2D(position)) < nearestDistance) {
        nearestDistance = distance;
        nearest = player;
      }
    }

    return nearest;
  }

  public final void addPlayer(MatchPlayer playerData) {
    playerData.playerNumber = this.count;

    // Slot 0 must hold the goalkeeper; with assertions off, a non-keeper there would be written to
    // outfieldPlayers[-1] and fail.
    assert playerData.playerNumber != 0 || playerData.isGoalkeeper;

    this.startingPlayers[this.count] = playerData;
    if (!playerData.isGoalkeeper) {
      this.outfieldPlayers[this.count - 1] = playerData;
    }

    this.players[this.count] = playerData;
    this.orderedPlayers[this.count++] = playerData;
  }

  public final void setSubRules(PlayerBrain... rules) {
    this.subRules = rules;
    this.lastSub = -1;
  }

  /**
   * Players after the removed one lose one lastTouchTick each, so removing number 3 moves numbers
   * 4 to 10 from 4 to 10 down to 3 to 9, matching their new places in activePlayers.
   */
  public final void removePlayer(MatchPlayer player) {
    this.activePlayers.remove(player);

    for (int i = player.playerNumber + 1; i < this.orderedPlayers.length; ++i) {
      --this.orderedPlayers[i].lastTouchTick;
    }
  }

  /**
   * tactics must hold at least 11 entries, each a PlayerProfile, or the cast fails. benchPlayers ends up
   * empty.
   */
  public final void resetOrder() {
    // lastTouchTick is restored to each player's number, undoing any shifts made by removePlayer.
    this.activePlayers.clear();
    for (MatchPlayer player : this.orderedPlayers) {
      player.lastTouchTick = player.playerNumber;
      this.activePlayers.add(player);
    }

    this.benchPlayers.clear();
    int entryIndex = 0;
    MatchPlayer[] players = this.orderedPlayers;
    int length = players.length;

    for (int i = 0; i < length; ++i) {
      // Bodies are taken from tactics entries 0 to 10 in player-number order.
      players[i].body = (PlayerProfile) this.tactics.entries.get(entryIndex++);
    }

  }

  public final MatchPlayer getGoalkeeper() {
    return this.orderedPlayers[0];
  }

  public final RecordWithEntries getFormation() {
    return this.tactics;
  }

  public final int getFormationIndex() {
    return this.formation.primary;
  }

  public final boolean hasSubRules() {
    return this.subRules.length != 0;
  }

  /**
   * True only when rules exist and lastSub is still negative, that is, before any substitution.
   */
  public final boolean canSubstitute() {
    return this.subRules.length != 0 && this.lastSub < 0;
  }

  /** Distance along the pitch from the own goal line to the rearmost active outfield player. */
  public final float getDistanceFromOwnGoal() {
    // 105 is used as the pitch length; an up-field player at y 90 gives 15, and with every player
    // idle the result stays 105.
    float nearest = 105f;
    for (MatchPlayer player : this.outfieldPlayers) {
      if (!player.isIdle()) {
        float y = player.getPosition().y;
        nearest = Math.min(nearest, this.teamSide == FieldSide.UP_FIELD ? 105f - y : y);
      }
    }
    return nearest;
  }

  /** Depth of the active outfield players along the pitch, rearmost to foremost. */
  public final float getSpreadDepth() {
    // Players at y 20 and 55 give a depth of 35; with every player idle min stays 105 and max 0,
    // so the result is clamped to 0.
    float min = 105f, max = 0f;
    for (MatchPlayer player : this.outfieldPlayers) {
      if (!player.isIdle()) {
        min = Math.min(min, player.getPosition().y);
        max = Math.max(max, player.getPosition().y);
      }
    }
    return Math.max(0f, max - min);
  }

  public MatchPlayer captain;
}
