/*
 * Five levels, each with a PhysicsParams whose friction and bounciness apply copies into
 * GameConfig.airResistance and ballBounce.
 */
package com.ixtarix.NaturalSoccer;

public enum GoalieLevel {
  VERY_EASY(new PhysicsParams(0.5f, 3.0f)),
  EASY(new PhysicsParams(0.3f, 2.5f)),
  NORMAL(new PhysicsParams(0.2f, 2.0f)),
  HARD(new PhysicsParams(0.1f, 1.5f)),
  VERY_HARD(new PhysicsParams(0.03f, 1.3f));

  public final PhysicsParams profile;

  GoalieLevel(PhysicsParams profile) {
    this.profile = profile;
    this.name().replace("_", " ");
  }
}
