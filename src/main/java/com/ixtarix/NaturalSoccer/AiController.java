package com.ixtarix.NaturalSoccer;

import java.util.Arrays;

public abstract class AiController {
	public static final ActionType[] ACTION_TYPES = ActionType.values();
	public int playerId;
	/**
	 * One slot per ActionType.
	 */
	protected float[] weights = new float[ActionType.values().length];
	protected float elapsed;
	protected KeyState[] actionStates = new KeyState[ActionType.values().length];
	
	public AiController(int playerId) {
		this.playerId = playerId;
		resetStates();
	}
	
	public void resetStates() {
		// Every action starts UP, including after a reset.
		Arrays.fill(actionStates, KeyState.UP);
	}
	
	public abstract void computePosition(Vec3 position);
	
	public float getLocation() {
		Vec3 vec = VectorPool.acquire();
		computePosition(vec);
		// Horizontal length of the computed position.
		return vec.length2D();
	}
	
	public abstract float getWeight(ActionType action);
	
	public abstract float adjustWeight(ActionType action, float delta);

	public abstract void select(ActionType action);
	
	public abstract boolean isEnabled(ActionType action);
	
	public abstract boolean canAct();
	
	public abstract boolean isAvailable(ActionType action);
	
	public abstract void decide();

	public void computeVector(Camera2 camera, Vec3 toSet) {
		computePosition(toSet);
		camera.rotate(toSet);
	}
	
	public final void update(float dt) {
		// elapsed is advanced before decide runs, so decide sees the updated time.
		this.elapsed += dt;
		decide();
	}
	
	public String getName() {
		return null;
	}
	
	public void onInput(PadInput input) {
	}
	
}
