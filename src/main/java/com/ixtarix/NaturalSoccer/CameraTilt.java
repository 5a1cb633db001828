/*
 * Camera tilt presets in degrees, from OFF (0) to 15, each with a bar label filled in once all
 * constants exist.
 */
package com.ixtarix.NaturalSoccer;

public enum CameraTilt {
  OFF(0f),
  _5(5f),
  _10(10f),
  _15(15f);

  public final float value;

  private String label;

  CameraTilt(float value) {
    this.value = value;
  }

  static {
    // Labels are set here because values() is not yet usable inside the enum constructor; _10
    // (ordinal 2) gets "≤≤≥", with three marks.
    CameraTilt[] tilts = values();
    int length = tilts.length;
    for (CameraTilt tilt : tilts) {
      if (tilt.ordinal() != 0) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < length - 1; ++i) {
          builder.append(tilt.ordinal() > i ? "≤" : "≥");
        }

        tilt.label = builder.toString();
      } else {
        tilt.label = "OFF";
      }
    }

  }

  public final String getLabel() {
    return this.label;
  }
}
