/*
 * Serves as a GameListener base that forwards a sound to onPlay only when engine.ballHeight
 * exceeds by more than 0.25 the value stored when that event last played.
 */
package com.ixtarix.NaturalSoccer;

public abstract class ThrottledSoundListener implements GameListener {
	protected final MatchEngine engine;
	/**
	 * Holds one slot per SoundEvent ordinal, all starting at 0; a first play at ballHeight 0.3
	 * passes and stores 0.3, so the next play needs above 0.55.
	 */
	private final float[] lastPlayed = new float[SoundEvent.values().length];
	
	public ThrottledSoundListener(MatchEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void play2(SoundEvent event, float distance) {
		if (engine.ballHeight - lastPlayed[event.ordinal()] > 0.25f) {
			onPlay(event, distance);
			lastPlayed[event.ordinal()] = engine.ballHeight;
		}
	}
	
	protected abstract void onPlay(SoundEvent event, float distance);
}
