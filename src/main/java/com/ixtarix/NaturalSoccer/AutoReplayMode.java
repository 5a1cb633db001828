package com.ixtarix.NaturalSoccer;

/**
 * GameSettings.apply sets GameConfig.debugDraw only for ON.
 */
public enum AutoReplayMode {
  ON,
  OFF
}
