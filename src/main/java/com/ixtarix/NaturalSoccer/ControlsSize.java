/*
 * On-screen control scale factors from 0.7 to 1.7, each with a six-mark bar label.
 */
package com.ixtarix.NaturalSoccer;

public enum ControlsSize {
  TINY(0.7f),
  VERY_SMALL(0.9f),
  SMALL(1.1f),
  NORMAL(1.3f),
  LARGE(1.5f),
  VERY_LARGE(1.7f);

  public final float value;

  private final String label;

  ControlsSize(float value) {
    this.value = value;
    StringBuilder builder = new StringBuilder();

    // NORMAL (ordinal 3) gets "≤≤≤≤≥≥", with "≤" up to and including the ordinal.
    for (int i = 0; i < 6; ++i) {
      builder.append(ordinal() >= i ? "≤" : "≥");
    }

    this.label = builder.toString();
  }

  public final String getLabel() {
    return this.label;
  }
}
