/*
 * Radar size fractions; OFF is labeled "OFF" by ordinal and the others by a five-mark bar.
 */
package com.ixtarix.NaturalSoccer;

public enum RadarSize {
  /**
   * OFF is -1, not 0, and apply passes it unchanged to GameConfig.radarSize.
   */
  OFF(-1f),
  _20(0.2f),
  _40(0.4f),
  _60(0.6f),
  _80(0.8f),
  _100(1f);

  public final float value;

  private String label;

  RadarSize(float value) {
    this.value = value;
  }

  static {
    // Filled once all constants exist; _60 (ordinal 3) gets "≤≤≤≥≥", with "≤" for positions below
    // the ordinal.
    RadarSize[] sizes = values();
    int length = sizes.length;
    for (RadarSize size : sizes) {
      if (size.ordinal() != 0) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < length - 1; ++i) {
          builder.append(size.ordinal() > i ? "≤" : "≥");
        }

        size.label = builder.toString();
      } else {
        size.label = "OFF";
      }
    }

  }

  public final String getLabel() {
    return this.label;
  }
}
