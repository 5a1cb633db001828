package com.ixtarix.NaturalSoccer;

/**
 * Describes a key state.
 */
public enum KeyState {
	/** The user didn't touch that key (yet). */
	UP(false), 
	/** The user is currently touching that key (leveled). */
	DOWN(true),
	/** The user released the key (single transition). */
	RELEASED(false),
	/** The user pressed the key (single transition). */
	PRESSED(true), 
	/** The session was reset and the key should be considered as "not touched". */
	RESET(false);
	
	/**
	 * active is true only for DOWN and PRESSED, so held and just-pressed keys both count as
	 * touched.
	 */
	KeyState(boolean pressed) {
		this.active = pressed;
	}
	
	/** The key is down -> pressed/down. */
	public final boolean active;
}
