/*
 * Callbacks the game sends for sounds at a distance, frame updates, pausing and screen changes,
 * plus a volume source.
 */
package com.ixtarix.NaturalSoccer;

public interface GameListener {
	void play2(SoundEvent event, float distance);
	void onUpdate(float dt);
	void onPauseChanged(boolean enabled);
	void onScreenEnter(Screen screen);
	void onScreenLeave(Screen screen);
	void onScreenTransition(Screen screen, float position);
	VolumeBase getVolume();
}
