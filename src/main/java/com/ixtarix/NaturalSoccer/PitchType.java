/*
 * A fixed table of four pitch surfaces. Each holds a bounce multiplier, a rolling multiplier and a
 * patch tint, read through its public fields.
 */
package com.ixtarix.NaturalSoccer;

/**
 * Pitch surface (GameConfig.pitchType). BallBouncer multiplies the ball velocity by spinScale at
 * each bounce (z is the restitution, negative to turn the fall into a rise) and by spinFactor at
 * each rolling step; z 0 keeps a rolling ball on the ground. shadingColor (ARGB) tints the worn
 * patches in the goal mouths; 0 means none. The name, lower-cased, is the texture folder under
 * gfx/pitches/.
 */
public enum PitchType {
  /**
   * x and y are equal in every entry, so a bounce or a roll slows the ball without turning it.
   * Rolling loss compounds: 0.995 keeps about 0.74 of the speed after 60 steps.
   */
  NORMAL(new Vec3(0.8f, 0.8f, -0.6f), new Vec3(0.995f, 0.995f, 0.0f), 0x60FFFFFF),
  // A wet surface lets the ball skid on: less speed is lost at a bounce and while rolling, and
  // it bounces lower.
  WET(new Vec3(0.9f, 0.9f, -0.45f), new Vec3(0.997f, 0.997f, 0.0f), 0x80FFFFFF),
  // Mud takes most of the speed at a bounce and brakes a rolling ball hard.
  MUDDY(new Vec3(0.6f, 0.6f, -0.4f), new Vec3(0.985f, 0.985f, 0.0f), 0xFFFFFFFF),
  // Artificial turf: a high, lively bounce and no worn patches.
  PLASTIC(new Vec3(0.85f, 0.85f, -0.7f), new Vec3(0.996f, 0.996f, 0.0f), 0x00000000);

  public final Vec3 spinScale;
  public final Vec3 spinFactor;
  public final int shadingColor;

  PitchType(Vec3 spinScale, Vec3 spinFactor, int shadingColor) {
    this.spinScale = spinScale;
    this.spinFactor = spinFactor;
    this.shadingColor = shadingColor;
  }
}
