/*
 * Abstract controller that subclasses fill with stick and button state. update adds the frame time
 * to time and then calls updateState, so state changes see the new clock. pressTimes and keyStates
 * hold one slot per ActionType, and resetStates puts every key back to UP.
 */
package com.ixtarix.NaturalSoccer;

import java.util.Arrays;

public abstract class Gamepad {
	public static final ActionType[] actions = ActionType.values();
	public int playerId;
	/**
	 * One slot per ActionType.
	 */
	protected float[] pressTimes = new float[ActionType.values().length];
	protected float time;
	protected KeyState[] keyStates = new KeyState[ActionType.values().length];
	
	public Gamepad(int playerId) {
		this.playerId = playerId;
		resetStates();
	}
	
	public void resetStates() {
		// Every action starts UP, including after a reset.
		Arrays.fill(keyStates, KeyState.UP);
	}
	
	public abstract void copyStickTo(Vec3 position);
	
	public float getStickMagnitude() {
		// The vector comes from VectorPool, and it is filled by copyStickTo before its length is
		// taken.
		Vec3 vec = VectorPool.acquire();
		copyStickTo(vec);
		// Horizontal length of the computed position.
		return vec.length2D();
	}
	
	public abstract float getReleaseDuration(ActionType action);
	
	public abstract float getReleaseDurationClamped(ActionType action, float delta);

	public abstract void resetButton(ActionType action);
	
	public abstract boolean isDown(ActionType action);
	
	public abstract boolean isStickCentered();
	
	public abstract boolean isJustPressed(ActionType action);
	
	public abstract void updateState();

	/**
	 * toSet is filled from the stick first and then handed to camera.rotate.
	 */
	public void computeVector(MatchCamera camera, Vec3 toSet) {
		copyStickTo(toSet);
		camera.rotate(toSet);
	}
	
	public final void update(float dt) {
		// time is advanced before updateState runs, so it sees the updated time.
		this.time += dt;
		updateState();
	}
	
	public String getName() {
		// Returns null unless a subclass overrides it.
		return null;
	}
	
	/**
	 * Has an empty body unless a subclass overrides it.
	 */
	public void loadBindings(PadInput input) {
	}
	
}
