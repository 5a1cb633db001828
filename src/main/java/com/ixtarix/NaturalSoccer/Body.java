/*
 * Extends MovingObject with a position, an orientation starting at identity, an angular velocity
 * and the previous orientation; move and moveXYZ act on position.
 */
package com.ixtarix.NaturalSoccer;

public class Body extends MovingObject {
	public Vec3 position = new Vec3();
	public Quaternion orientation =  Quaternion.identity();
	public Vec3 angularVelocity = new Vec3();
	public Quaternion previousOrientation = new Quaternion();
	
	public final void move(float s) {
		position.scale(s);
	}
    
    public final void moveXYZ(float x, float y, float z) {
        position.set(x, y, z);
    }

}
