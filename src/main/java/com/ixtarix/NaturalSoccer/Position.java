/*
 * Playing positions; player records store them by ordinal, so the order matters.
 */
package com.ixtarix.NaturalSoccer;

public enum Position {
  // Goal-keeper
  GK,

  LWB, LB, CB, RB, RWB,

  LW, LM, CAM, CM, CDM, RM, RW,

  CF, ST
}
