/*
 * Card kinds with display labels; RED_CARD's label is "RED CARD".
 */
package com.ixtarix.NaturalSoccer;

public enum CardType {
  YELLOW_CARD, SECOND_YELLOW_CARD, RED_CARD;

  private String label = name().replace('_', ' ');
  public final String getLabel() {
    return label;
  }
}
