/*
 * An axis-aligned rectangle on x and y that can clamp a point into itself and print its corners.
 */
package com.ixtarix.NaturalSoccer;

public final class Bounds {
	public float minX, minY, maxX, maxY;
	
	/**
	 * Mutates point in place; z is never touched, and x below minX becomes exactly minX.
	 */
	public final void clamp(Vec3 point) {
		if (point.x < minX)
			point.x = minX;
		else if (point.x > maxX)
			point.x = maxX;
		if (point.y < minY)
			point.y = minY;
		else if (point.y > maxY)
			point.y = maxY;
	}
	
	@Override
	public final String toString() {
		// For min 0,1 and max 4,5 this gives "0.0, 1.0 / 4.0, 5.0".
		return new StringBuilder().append(this.minX).append(", ").append(this.minY).append(" / ").append(this.maxX).append(", ").append(this.maxY).toString();
	}
}
