package com.ixtarix.NaturalSoccer;

public enum PitchView {
  VERTICAL("vertical", 0f),
  HORIZONTAL("horizontal", 90f);

  private final String label;

  public final float angle;

  /**
   * The label is the upper-cased name. angle is passed to cameraSettings.setPose by
   * GameSettings.apply.
   */
  PitchView(String name, float angle) {
    this.label = name.toUpperCase();
    this.angle = angle;
  }

  public final String getLabel() {
    return this.label;
  }
}
