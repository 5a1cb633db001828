/*
 * One player's entry in a squad: actor record, profile, starting flag, fatigue and position. The
 * full constructor allocates its own Vec3 and fills it with copyFrom; the empty constructor leaves
 * position null.
 */
package com.ixtarix.NaturalSoccer;

public final class Participant {
  public RecordWithEntries actor;

  public PlayerProfile player;

  private Vec3 position;

  public boolean starting;

  public float fatigue;

  public Participant () {}

  public Participant (RecordWithEntries actor, PlayerProfile player, boolean starting, Vec3 position, float fatigue) {
    this();
    this.position = new Vec3();
    this.actor = actor;
    this.player = player;
    this.starting = starting;
    this.fatigue = fatigue;
    this.position.copyFrom(position);
  }
}
