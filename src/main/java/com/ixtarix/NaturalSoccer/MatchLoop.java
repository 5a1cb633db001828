/*
 * Runs a match at a fixed step on top of GameLoop's elapsed and fixedDelta. update adds the frame
 * time and steps until less than one fixedDelta is left; setActive can freeze it and tells the
 * audio. After stepping, update ends the match through engine.exit once engine.autoPlay is false.
 * render picks the HUD layout's state from the current camera mode.
 */
package com.ixtarix.NaturalSoccer;

/**
 * The running match (engine.currentMatch): GameLoop's fixed step driven from
 * SoccerApplication.render, with the endpoints and the listener the match was started with.
 */
public final class MatchLoop extends GameLoop {
	public final SoccerApplication app;
	public final Endpoints endpoints;
	public final StateListener listener;
	private boolean active = true;

	MatchLoop(SoccerApplication app, Endpoints endpoints, StateListener listener) {
		this.app = app;
		this.endpoints = endpoints;
		this.listener = listener;
	}

	/** false (activity paused, OUYA menu) stops the stepping until set true again. */
	public void setActive(boolean active) {
		this.active = active;
		// SoundManager reads the flag as "sounds on".
		app.engine.audio.onPauseChanged(active);
	}

	/** Runs as many fixed steps as the frame time dt covers. */
	public void update(float dt) {
		if (!active)
			return;
		// Leftover time carries over: with fixedDelta 1/60, a 0.025 frame runs one step and keeps
		// 0.0083 for the next.
		elapsed += dt;
		while (elapsed >= fixedDelta) {
			elapsed -= fixedDelta;
			step();
		}
		// The engine stops playing once the final whistle's break is over (CelebrationState): the
		// match ends and its listener hears the result.
		if (!app.engine.autoPlay)
			app.engine.exit(true);
	}

	@Override
	public void step() {
		app.engine.cameraMode.update(substepDelta);
		app.engine.cameraMode.update(substepDelta);
	}

	@Override
	public void render() {
		// cameraSet.play is the replay viewer, drawn by the HUD's replay view.
		if (app.engine.cameraMode == app.engine.cameraSet.play)
			app.hudLayout.stop();
		else
			app.hudLayout.start();
	}
}
