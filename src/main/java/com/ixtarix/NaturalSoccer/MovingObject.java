/*
 * Base for anything with a position and a velocity; subclasses update positionVector in place,
 * while velocity may be replaced.
 */
package com.ixtarix.NaturalSoccer;

public abstract class MovingObject {
  /**
   * Final, so getPosition always returns this same instance, updated in place.
   */
  protected final Vec3 positionVector = new Vec3();

  public Vec3 velocity = new Vec3();

  public final Vec3 getPosition() {
    return this.positionVector;
  }
}
