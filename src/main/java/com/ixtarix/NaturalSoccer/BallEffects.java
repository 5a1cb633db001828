/*
 * Sets a kicked ball's spin from its kick velocity through one static method; the private
 * constructor keeps the class from being instantiated.
 */
package com.ixtarix.NaturalSoccer;

/**
 * Spin given to the ball by a kick. The spin (Body.position, in degrees per second) follows the kick
 * velocity as BallBouncer turns a rolling ball's speed into spin: speed over the ball's
 * circumference (2π·0.16) times 360, here scaled by the kick's factor (0.5 pass, 0.3-0.6
 * clearance, 1 shot).
 */
final class BallEffects {

	private BallEffects() {
	}

	static void applySpin(Vec3 kickVelocity, float factor, Body ball) {
		// Only the x and y spin are replaced; z is written back with its current value.
		ball.moveXYZ(kickVelocity.x / 1.0053096f * 360f * factor, kickVelocity.y / 1.0053096f * 360f * factor, ball.position.z);
	}
}
