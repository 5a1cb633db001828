/*
 * Lists the screens a GameListener is told about; only MENU exists.
 */
package com.ixtarix.NaturalSoccer;

public enum Screen {
	MENU
}
