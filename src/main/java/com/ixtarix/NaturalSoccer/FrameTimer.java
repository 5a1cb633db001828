package com.ixtarix.NaturalSoccer;

/** Counts the rendered frames; the HUD ticks it once at the end of every match frame. */
public final class FrameTimer {
	private static final FrameTimer instance = new FrameTimer();

	private long frames;

	public static FrameTimer getInstance() {
		return instance;
	}

	public final void tick() {
		frames++;
	}
}
