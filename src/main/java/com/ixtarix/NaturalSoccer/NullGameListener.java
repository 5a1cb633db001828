/*
 * Implements GameListener by ignoring every callback; getVolume returns the same VolumeBase
 * instance on each call, created along with the listener.
 */
package com.ixtarix.NaturalSoccer;

public final class NullGameListener implements GameListener {
	private final VolumeBase volume = new VolumeBase();
	
	@Override
	public final void play2(SoundEvent event, float distance) {
	}
	
	@Override
	public final void onUpdate(float dt) {
	}
	
	@Override
	public final void onPauseChanged(boolean enabled) {	
	}
	
	@Override
	public final void onScreenEnter(Screen screen) {
	}
	
	@Override
	public final void onScreenLeave(Screen screen) {
	}
	
	@Override
	public final void onScreenTransition(Screen screen, float position) {
	}
	
	@Override
	public final VolumeBase getVolume() {
		return volume;
	}
}
