/*
 * Master volume is off (0) or on (1), labeled by comparing each constant's value in the static
 * block.
 */
package com.ixtarix.NaturalSoccer;

public enum MasterVolume {
  OFF(0f),
  ON(1f);

  public final float value;

  private String label;

  MasterVolume(float value) {
    this.value = value;
  }

  static {
    for (MasterVolume volume : values()) {
      if (volume.value == 0.0F) {
        volume.label = "OFF";
      }

      if (volume.value == 1.0F) {
        volume.label = "ON";
      }
    }

  }

  public final String getLabel() {
    return this.label;
  }
}
