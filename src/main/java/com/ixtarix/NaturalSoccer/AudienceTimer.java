/*
 * Holds an audience sound, its countdown delay and the engine; reset picks the next delay.
 */
package com.ixtarix.NaturalSoccer;

public final class AudienceTimer {
	public SoundEvent sound;
	public float delay;
	public MatchEngine game;
	
	public AudienceTimer(MatchEngine engine) {
		this.game = engine;
		reset();
	}
		
	public final void reset() {
		// With drums, a random draw of at most 0.7 (a 70% chance) gives 4; otherwise, including
		// construction while sound is still null, the delay falls between 5 and 125.
		delay = sound == SoundEvent.AUDIENCE_DRUMS && !(Math.random() > 0.7) ? 4 : (float)(5 + Math.random() * 120);
	}
}
