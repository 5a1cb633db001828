/*
 * Records the latest kick's controller, type, power, direction angle and spin for the engine it
 * belongs to.
 */
package com.ixtarix.NaturalSoccer;

public final class KickExecutor {
	public final MatchEngine matchEngine;
	private Vec3 scratch = new Vec3();
	public final Vec3 kickVector = new Vec3();
	public float angle, power, spin;
	public Gamepad controller;
	public KickType type;
	
	public KickExecutor(MatchEngine matchEngine) {
		this.matchEngine = matchEngine;
	}
	
	public final void kick(Gamepad controller, KickType type, float power) {
		this.controller = controller;
		this.type = type;
		this.power = power;
		// The direction comes from the gamepad relative to the camera settings, written into the
		// reused scratch vector; spin always resets to 0.7.
		controller.computeVector(matchEngine.cameraSettings, scratch);
		angle = scratch.angle();
		spin = 0.7f;
	}
}
