/*
 * Three game speed factors; apply copies value into the agent's timeScale.
 */
package com.ixtarix.NaturalSoccer;

public enum GameSpeed {
  _75(0.75f, "75%"),
  _90(0.9f, "90%"),
  _100(1f, "NORMAL");

  public final float value;

  private String label;

  GameSpeed(float value, String label) {
    this.value = value;
    this.label = label;
  }

  public final String getLabel() {
    return this.label;
  }
}
