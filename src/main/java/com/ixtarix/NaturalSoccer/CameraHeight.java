/*
 * Camera height presets from 50 to 80, each with a float value and a seven-mark bar label.
 */
package com.ixtarix.NaturalSoccer;

public enum CameraHeight {
  _50(50f),
  _55(55f),
  _60(60f),
  _65(65f),
  _70(70f),
  _75(75f),
  _80(80f);

  public final float value;

  private final String label;

  CameraHeight(float value) {
    this.value = value;
    StringBuilder builder = new StringBuilder();

    // Position i holds "≤" up to and including the ordinal, so _60 (ordinal 2) gets "≤≤≤≥≥≥≥".
    for (int i = 0; i < 7; ++i) {
      builder.append(ordinal() >= i ? "≤" : "≥");
    }

    this.label = builder.toString();
  }

  public final String getLabel() {
    return this.label;
  }
}
