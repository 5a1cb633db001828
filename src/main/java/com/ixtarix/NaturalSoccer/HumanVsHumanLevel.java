package com.ixtarix.NaturalSoccer;

public enum HumanVsHumanLevel {
  INDIVIDUAL(-1),
  AMATEUR(50),
  PRO(75),
  WORLD_CLASS(99);

  public final PlayerSkills skill;

  private final String label;

  HumanVsHumanLevel(int level) {
    // INDIVIDUAL (-1) yields a null skill, and apply stores that null in GameConfig.uniformSkills.
    this.skill = level > 0 ? new PlayerSkills((byte) level) : null;
    this.label = this.name().replace("_", " ");
  }

  public final String getLabel() {
    return this.label;
  }
}
