/*
 * Pitch surface choices, each mapped to a PitchType; RANDOM holds null instead.
 */
package com.ixtarix.NaturalSoccer;

public enum PitchProfile {
  NORMAL(PitchType.NORMAL),
  WET(PitchType.WET),
  MUDDY(PitchType.MUDDY),
  PLASTIC(PitchType.PLASTIC),
  RANDOM(null);

  private final PitchType surface;

  private final String label;

  PitchProfile(PitchType surface) {
    this.surface = surface;
    this.label = this.name().replace("_", " ");
  }

  public final String getLabel() {
    return this.label;
  }

  public final PitchType getSurface() {
    // A null surface draws a uniformly random PitchType on each call, so two calls for RANDOM can
    // differ.
    return this.surface != null ? this.surface : PitchType.values()[MathUtils.random.nextInt(
        PitchType.values().length)];
  }
}
