package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;

public class Team {

  public int index;

  public Team opponent;

  public RecordWithEntries tactics;

  public KitColors formation;

  public Player2 currentPlayer;

  public PlayerActions teamAI;

  /**
   * Both of these arrays hold 11 slots. outfieldPlayers has 10, because slot 0 is expected to be
   * human.
   */
  public final Player2[] startingPlayers = new Player2[11];

  public final Player2[] orderedPlayers = new Player2[11];

  public final Player2[] outfieldPlayers = new Player2[10];

  /** All eleven, re-sorted each frame by distance to the ball (or the high ball's focus). */
  public final Player2[] players = new Player2[11];

  /** The team's designated chaser: the nearest free player in distance order, set each frame. */
  public Player2 designatedReceiver;

  public final ArrayList<Player2> activePlayers = new ArrayList<>(11);

  public final ArrayList<Player2> benchPlayers = new ArrayList<>(11);

  public PlayerBrain[] subRules = new PlayerBrain[0];

  public int lastSub = -1;

  public FieldSide teamSide;

  public TurnOrder teamState;

  private int count;

  public Team(MatchEngine engine, FieldSide teamSide) {
    this.teamSide = teamSide;
    this.teamAI = new FormationController(engine, this);
    this.teamState = new TurnOrder(engine, this);
  }

  public final Player2 getFirstPlayer() {
    return this.startingPlayers[0];
  }

  public final Player2 getCaptain() {
    return this.captain;
  }

  /**
   * Compares squared 2D distance and skips idle players. Returns null when every player is idle.
   * On a tie the earlier player wins.
   */
  public final Player2 nearestPlayer(Vec3 position) {
    float nearestDistance = Float.MAX_VALUE;
    Player2 nearest = null;

    for (Player2 player : this.outfieldPlayers) {
      float distance;
      if (!player.isIdle() && (distance = player.getPosition().distanceSquared2D(position)) < nearestDistance) {
        nearestDistance = distance;
        nearest = player;
      }
    }

    return nearest;
  }

  /**
   * count is both the slot and the playerNumber. The assert requires player 0 to be human. A
   * non-human at slot c goes to outfieldPlayers[c-1], so the ten outfield slots fill only if slots
   * 1 to 10 are non-human. A twelfth call throws ArrayIndexOutOfBoundsException.
   */
  public final void addPlayer(Player2 playerData) {
    playerData.playerNumber = this.count;

    assert playerData.playerNumber != 0 || playerData.isHuman;

    this.startingPlayers[this.count] = playerData;
    if (!playerData.isHuman) {
      this.outfieldPlayers[this.count - 1] = playerData;
    }

    this.players[this.count] = playerData;
    this.orderedPlayers[this.count++] = playerData;
  }

  /**
   * Passing no rules gives an empty array, which disables substitution. Any earlier substitution
   * is forgotten.
   */
  public final void setSubRules(PlayerBrain... rules) {
    this.subRules = rules;
    this.lastSub = -1;
  }

  /**
   * Shifts lastTouchTick down for every later slot. For example, removing number 3 lowers slots 4
   * to 10 by one, matching resetOrder, which sets lastTouchTick to playerNumber.
   */
  public final void removePlayer(Player2 player) {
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
    this.activePlayers.clear();
    for (Player2 player : this.orderedPlayers) {
      player.lastTouchTick = player.playerNumber;
      this.activePlayers.add(player);
    }

    this.benchPlayers.clear();
    int entryIndex = 0;
    Player2[] players = this.orderedPlayers;
    int length = players.length;

    for (int i = 0; i < length; ++i) {
      players[i].body = (PlayerProfile) this.tactics.entries.get(entryIndex++);
    }

  }

  public final Player2 getGoalkeeper() {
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
   * Allowed only when rules exist and lastSub is still -1.
   */
  public final boolean canSubstitute() {
    return this.subRules.length != 0 && this.lastSub < 0;
  }

  /** Distance along the pitch from the own goal line to the rearmost active outfield player. */
  public final float getDistanceFromOwnGoal() {
    float nearest = 105f;
    for (Player2 player : this.outfieldPlayers) {
      if (!player.isIdle()) {
        float y = player.getPosition().y;
        nearest = Math.min(nearest, this.teamSide == FieldSide.UP_FIELD ? 105f - y : y);
      }
    }
    return nearest;
  }

  /** Depth of the active outfield players along the pitch, rearmost to foremost. */
  public final float getSpreadDepth() {
    float min = 105f, max = 0f;
    for (Player2 player : this.outfieldPlayers) {
      if (!player.isIdle()) {
        min = Math.min(min, player.getPosition().y);
        max = Math.max(max, player.getPosition().y);
      }
    }
    return Math.max(0f, max - min);
  }

  public Player2 captain;
}
