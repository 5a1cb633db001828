/*
 * Side a gamepad is assigned to; NONE means neither team.
 */
package com.ixtarix.NaturalSoccer;

public enum TeamSide {
  NONE,
  HOME,
  AWAY
}
