/*
 * Effects volume steps from 0 to 1 in tenths; OFF is labeled "OFF" and each other step gets a
 * ten-mark bar.
 */
package com.ixtarix.NaturalSoccer;

public enum EffectsVolume {
  OFF(0f),
  _10(0.1f),
  _20(0.2f),
  _30(0.3f),
  _40(0.4f),
  _50(0.5f),
  _60(0.6f),
  _70(0.7f),
  _80(0.8f),
  _90(0.9f),
  _100(1f);

  public final float value;

  private String label;

  EffectsVolume(float value) {
    this.value = value;
  }

  static {
    // Labels are filled here because values() cannot be used in the constructor; _30 (ordinal 3)
    // gets three "≤" followed by seven "≥".
    EffectsVolume[] volumes = values();
    int length = volumes.length;
    for (EffectsVolume volume : volumes) {
      if (volume.value != 0.0F) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < length - 1; ++i) {
          builder.append(volume.ordinal() > i ? "≤" : "≥");
        }

        volume.label = builder.toString();
      } else {
        volume.label = "OFF";
      }
    }

  }

  public final String getLabel() {
    return this.label;
  }
}
