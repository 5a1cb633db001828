/*
 * A single shared instance whose tick has an empty body, so calls to it have no effect.
 */
package com.ixtarix.NaturalSoccer;

/** The HUD ticks it once at the end of every match frame; nothing reads a count. */
public final class FrameTimer {
	private static final FrameTimer instance = new FrameTimer();

	public static FrameTimer getInstance() {
		return instance;
	}

	public final void tick() {
	}
}
