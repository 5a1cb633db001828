/*
 * Lists the two phases DiveAction sets: in the air, and getting back up.
 */
package com.ixtarix.NaturalSoccer;

public enum DivePhase
{
  DIVING, STANDING_UP;
}
