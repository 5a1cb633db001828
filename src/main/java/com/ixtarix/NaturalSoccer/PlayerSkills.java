/*
 * Eight byte-valued player ratings, which applyTo turns into motion-state multipliers and rates.
 */
package com.ixtarix.NaturalSoccer;

public final class PlayerSkills {
  public byte
    tackling,
      pace,
      strength, aggression,
      agility,
      stamina,
      passing, finishing;

  public PlayerSkills () {}
  public PlayerSkills (byte value) {
    tackling = aggression = pace = agility = stamina = strength = passing = finishing = value;
  }

  private static float scale(float value) {
    // Maps ratings 0..100 onto 0.7..1.1; for example, 50 gives 0.5 × 0.4 + 0.7 = 0.9.
    return (float) (value / 100.0f * 0.4 + 0.7);
  }

  /** Applies the skills to a given motion state. */
  public final void applyTo(MotionState state) {
    // forwardSpeed and jumpSpeed are multiplied in place, so calling applyTo twice compounds them.
    // sideSpeed must be set after this forward scaling.
    state.forwardSpeed *= scale(finishing);
    state.sideSpeed = state.forwardSpeed * 0.9f;
    state.jumpSpeed *= scale(finishing);
    state.turnRate = scale(passing);
    state.acceleration = (float) Math.min(1, stamina / 100.0);
    state.friction = scale(agility);
    state.deceleration = scale(tackling);
  }
}
