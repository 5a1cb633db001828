package com.ixtarix.NaturalSoccer;

/**
 * GameSettings.apply sets GameConfig.autoReplay only for ON.
 */
public enum AutoReplayMode {
  ON,
  OFF
}
