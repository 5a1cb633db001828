/*
 * Overscan compensation fractions from 0 to 1; apply copies value into GameConfig.overscan.
 */
package com.ixtarix.NaturalSoccer;

public enum OverscanCompensation {
  OFF(0f),
  _25(0.25f),
  _50(0.5f),
  _75(0.75f),
  FULL(1f);

  public final float value;

  private final String label;

  OverscanCompensation(float value) {
    this.value = value;
    if (ordinal() != 0) {
      StringBuilder builder = new StringBuilder();

      // Four marks for the four non-OFF steps: _50 (ordinal 2) gets "≤≤≥≥" and FULL gets "≤≤≤≤".
      for (int i = 0; i <= 3; ++i) {
        builder.append(ordinal() > i ? "≤" : "≥");
      }

      this.label = builder.toString();
    } else {
      this.label = "OFF";
    }
  }

  public final String getLabel() {
    return this.label;
  }
}
