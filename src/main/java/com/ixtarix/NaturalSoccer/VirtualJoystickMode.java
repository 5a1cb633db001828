/*
 * On-screen joystick behavior choice; GameSettings defaults to FIXED.
 */
package com.ixtarix.NaturalSoccer;

public enum VirtualJoystickMode {
  FIXED,
  DYNAMIC
}
