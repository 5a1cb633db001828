/*
 * Holds friction and bounciness. The constructor's arguments overwrite the 0.1 and 1.5 it sets
 * first.
 */
package com.ixtarix.NaturalSoccer;

public final class PhysicsParams {
	public float friction;
	public float bounciness;
	
	public PhysicsParams(float friction, float bounciness) {
		super();
		this.friction = 0.1f;
		this.bounciness = 1.5f;
		this.friction = friction;
		this.bounciness = bounciness;
	}
}
