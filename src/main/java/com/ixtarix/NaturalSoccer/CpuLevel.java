/*
 * Five CPU difficulty steps whose value is a multiplier running from 0.6 to 1.2.
 */
package com.ixtarix.NaturalSoccer;

public enum CpuLevel {
  VERY_EASY(0.6f),
  EASY(0.8f),
  NORMAL(1f),
  HARD(1.1f),
  VERY_HARD(1.2f);

  /**
   * GameSettings.apply copies this into GameConfig.cpuLevel.
   */
  public final float value;

  CpuLevel(float value) {
    this.value = value;
    this.name().replace("_", " ");
  }
}
