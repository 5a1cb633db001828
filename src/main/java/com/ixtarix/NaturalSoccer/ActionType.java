/*
 * Enumerates six action kinds, one of which merges chip with sliding tackle.
 */
package com.ixtarix.NaturalSoccer;

public enum ActionType {
	PASS, SHOOT, CHIP, SWITCH_PLAYER, START, CHIP_OR_SLIDING_TACKLE
}
