/*
 * Three kick kinds, shot, chip and pass, mirroring three ActionType values.
 */
package com.ixtarix.NaturalSoccer;

public enum KickType {
	SHOOT, CHIP, PASS
}
