package com.ixtarix.NaturalSoccer;

/**
 * Represents a three dimensional vector.
 */
public final class Vec3 {
		/**
		 * Components are public and mutable. Most methods change this vector and return it for
		 * chaining.
		 */
		public float x = 0.0f, y = 0.0f, z = 0.0f;
	public final static Vec3 ZERO;
	public final static Vec3 UNIT_Z;
	public final static Vec3 DOWN;
	/**
	 * Shared temporary for distanceToSegment, addScaledCopy and difference. It holds no state
	 * between calls, and concurrent callers would overwrite it.
	 */
	private static Vec3 scratch;

	static {
		new Vec3(Float.NaN, Float.NaN, Float.NaN);
		ZERO = new Vec3(0, 0, 0);
		new Vec3(1, 1, 1);
		new Vec3(1, 0, 0);
		new Vec3(0, 1, 0);
		UNIT_Z = new Vec3(0, 0, 1);
		DOWN = new Vec3(0, -1, 0);
		new Vec3(1, 0, 0);
		new Vec3(0, 1, 0);
		new Vec3(-1, 0, 0);
		scratch = new Vec3();
		new Vec3();
	}

	public Vec3() {
	}
	
	public Vec3(float x_, float y_, float z_) {
		this.x = x_;
		this.y = y_;
		this.z = z_;
	}
	
	
	public Vec3(Vec3 v) {
		this.x = v.x;
		this.y = v.y;
		this.z = v.z;
	}

	/**
	 * 2D constructor, z is set to zero.
	 */
	public Vec3(float x_, float y_) {
		this(x_, y_, 0.0f);
	}
	
	public final float lengthSquared() {
		return (x * x + y * y + z * z);
	}

	public final float lengthSquared2D() {
		return (x * x + y * y);
	}

	public final float length() {
		return (float)Math.sqrt( lengthSquared() );
	}

	public final float length2D() {
		return (float)Math.sqrt( lengthSquared2D() );
	}
	
	public final Vec3 scale(float factor) {
		x *= factor;
		y *= factor;
		z *= factor;
		return this;
	}
	
	public final Vec3 scale2D(float factor) {
		x *= factor;
		y *= factor;
		return this;
	}

	/**
	 * A zero vector is left unchanged instead of becoming NaN.
	 */
	public final void normalize() {
		float len = length();
		if (len != 0) {
			x /= len;
			y /= len;
			z /= len;
		}
	}
	
	
	public final void normalize2D() {
		float len = length2D();
		if (len != 0) {
			x /= len;
			y /= len;
		}
	}
	
	
	public final Vec3 subtract(Vec3 v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
		return this;
	}
	
	public final Vec3 subtract2D(Vec3 v) {
		x -= v.x;
		y -= v.y;
		return this;
	}


	public final Vec3 add(Vec3 v) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}
	
	public final Vec3 add2D(Vec3 v) {
		x += v.x;
		y += v.y;
		return this;
	}
	
	
	public final float dot(Vec3 v) {
		return (x * v.x + y * v.y + z * v.z);
	}

	
	public final float dot2D(Vec3 v) {
		return (x * v.x + y * v.y);
	}

	
	/**
	 * Temporaries are needed because every component reads old values. Crossing a vector with
	 * itself gives zero.
	 */
	public final void cross(Vec3 v) {
		float nx = y * v.z - v.y * z;
		float ny = z * v.x - v.z * x;
		float nz = x * v.y - v.x * y;
		x = nx;
		y = ny;
		z = nz;
	}
	
	/**
	 * Computes the cosine of the unsigned angle between this and the given vector.
	 * 
	 * @param v
	 * @return the cosine
	 */
	public final float cosAngle(Vec3 v) {
		// Gives NaN if either vector has zero length (0 / 0).
		return dot(v) / (length() * v.length());
	}

    public final boolean isZero2D() {
        return (x == 0) && (y == 0);
    }
	
	/**
	 * Computes the signed angle to the given vector.
	 * Positive angles are counter-clockwise (like in maths).
	 * 
	 * @param v
	 * @return the angle in radians
	 */
	public final float signedAngleTo(Vec3 v) {
		// Uses only x and y. The difference is wrapped into [-pi, pi]. For example, 170 degrees to
		// -170 degrees gives -340 degrees, which wraps to +20 degrees.
		double a = java.lang.Math.atan2(v.y, v.x) - java.lang.Math.atan2(y, x);
		if(a > java.lang.Math.PI)
			a -= 2*java.lang.Math.PI;
		else if (a < -java.lang.Math.PI)
			a += 2*java.lang.Math.PI;
		return ((float)a);
	}



	@Override
	public final Object clone() {
		Vec3 r = new Vec3(this);
		return r;
	}


	
	@Override
	public final String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}

	
	public final Vec3 copyFrom(Vec3 v) {
		x = v.x;
		y = v.y;
		z = v.z;
		return this;
	}
	
	public final Vec3 copyFrom2D(Vec3 v) {
		x = v.x;
		y = v.y;
		return this;
	}


	
	public final Vec3 set(float x_, float y_, float z_) {
		x = x_;
		y = y_;
		z = z_;
		return this;
	}

	public final Vec3 set2D(float x_, float y_) {
		x = x_;
		y = y_;
		return this;
	}

	
	public final void addScaled(Vec3 v, float factor) {
		x += v.x * factor;
		y += v.y * factor;
		z += v.z * factor;
	}

	
	public final void addScaled2D(Vec3 v, float factor) {
		x += v.x * factor;
		y += v.y * factor;
	}

	private float distanceSquared(Vec3 other) {
		float dx = x - other.x;
		float dy = y - other.y;
		float dz = z - other.z;
		return ((dx)*(dx) + (dy)*(dy) + (dz)*(dz));
	}
	
	public final float distanceSquared2D(Vec3 other) {
		float dx = x - other.x;
		float dy = y - other.y;
		return ((dx)*(dx) + (dy)*(dy));
	}
	
	public final float distance(Vec3 other) {
		return ( (float)Math.sqrt(distanceSquared(other)) );
	}
	
	public final float distanceTo(Vec3 other) {
		return ( (float)Math.sqrt(distanceSquared(other)) );
	}


	/**
	 * @return the angle of the vector, measured from the negative y axis
	 */
	public final float angle() {
		// (0, -1) gives 0, and (1, 0) gives pi/2.
		return ((float)java.lang.Math.atan2(x, -y));
	}
	
	public final boolean isValid() {
	// Only NaN fails this check; infinities count as valid.
	return( (Float.isNaN(x) | Float.isNaN(y)| Float.isNaN(z)) == false );
    }

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(x);
		result = prime * result + Float.floatToIntBits(y);
		result = prime * result + Float.floatToIntBits(z);
		return result;
	}

	/**
	 * Bitwise comparison keeps this consistent with hashCode. NaN equals NaN, but 0.0 differs from
	 * -0.0.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Vec3 other = (Vec3) obj;
		if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
			return false;
		if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
			return false;
		if (Float.floatToIntBits(z) != Float.floatToIntBits(other.z))
			return false;
		return true;
	}
	
	// result = to - from
	public static Vec3 subtractInto(Vec3 result, Vec3 from, Vec3 to) {
		// result must not be the same object as from, or copying to overwrites it and the result
		// is zero.
		result.copyFrom(to).subtract(from);

		return result;
	}

	public void multiplyComponents(Vec3 p) {
		this.x *= p.x;
		this.y *= p.y;
		this.z *= p.z;

	}

	// squared 2D distance between point and line segment
	public final float distanceToSegment(Vec3 source, Vec3 target) {
		if(source.equals(target)) {
			return distanceSquared2D(source);
		} else {
			scratch.copyFrom2D(target);
			scratch.subtract2D(source);
			final Vec3 toProjectedPoint = scratch;

			// t is the position along the segment, 0 at source and 1 at target. Example: point (1,
			// 1) on segment (0, 0)-(2, 0) gives t = 0.5, projection (1, 0) and result 1.
			final float t = ((x - source.x) * toProjectedPoint.x + (y - source.y) * toProjectedPoint.y)
					/ toProjectedPoint.lengthSquared2D();
			if(t < 0) {//nearest option is source
				scratch.copyFrom2D(this);
				scratch.subtract2D(source);
			} else if(t > 1) {//nearest option is target
				scratch.copyFrom2D(this);
				scratch.subtract2D(target);
			} else {//nearest option is projection along segment
				// toProjectedPoint is scratch itself. This works only because set2D's arguments
				// are read before it writes.
				scratch.set2D(x - (source.x + toProjectedPoint.x * t), y - (source.y + toProjectedPoint.y * t));
			}
			return scratch.lengthSquared2D();
		}
	}

	public final Vec3 translate2D(float xDelta, float yDelta) {
		x += xDelta;
		y += yDelta;
		return this;
	}

	/**
	 * rotate a vector about the z-axis at 0,0. Has no effect on z.
	 *
	 * @param rad amount to rotate in radians anti-clockwise where x is forward
	 */
	public final void rotate2D(float rad) {
		// xTemp keeps the old x for computing y. Example: (1, 0) rotated by pi/2 gives about (0,
		// 1).
		if(rad == 0)
			return;

		float xTemp = x;
		final float sin = (float)Math.sin(rad);
		final float cos = (float)Math.cos(rad);
		x = (x * cos) - (y * sin);
		y = (xTemp * sin) + y * cos;
	}

	/**
	 * Find the intersection between the two lines through the given points (2D).
	 *
	 * @param A Vector that is the origin of line a.
	 * @param B Vector that is the destination of line a.
	 * @param C Vector that is the origin of line b.
	 * @param D Vector that is the destination of line b.
	 * @param result Populated (x and y) with the shared point between the 2 lines. Left unchanged if they are parallel.
	 * @return true if there is an intersection
	 */
	public static boolean lineIntersection(Vec3 A, Vec3 B, Vec3 C, Vec3 D, Vec3 result) {
		// Intersects infinite lines, not segments. Example: A(0,0), B(2,2), C(0,2), D(2,0) gives
		// denom -8 and the point (1, 1).
		final float yDiffAB = A.y - B.y;
		final float xDiffAB = A.x - B.x;
		final float a1 = yDiffAB;
		final float b1 = xDiffAB;
		final float c1 = (A.x * B.y) - (A.y * B.x);
		final float yDiffCD = C.y - D.y;
		final float xDiffCD = C.x - D.x;
		final float a2 = yDiffCD;
		final float b2 = xDiffCD;
		final float c2 = (C.x * D.y) - (C.y * D.x);
		final float denom = (b1 * a2) - (a1 * b2);

		// A zero denom covers parallel lines, coincident lines, and a line whose two points are
		// equal.
		if (denom == 0.0f) {
			return false;
		}

		result.set2D(((b2 * c1) - (b1 * c2)) / denom, ((c1 * a2) - (c2 * a1)) / denom);
		return true;
	}

    /**
     * Set the length of this vector
     *
     * @param length to set
     * @return this vector
     */
    public final Vec3 setLength(float length) {
        // A zero vector stays zero, whatever length is requested.
        normalize();
        scale(length);
        return this;
    }

    /**
     * Set the 2D length of this vector
     *
     * @param length to set
     * @return this vector
     */
    public final Vec3 setLength2D(float length) {
        normalize2D();
        scale2D(length);
        return this;
    }

    // adds the direction of source, with the given length
    public final void addScaledCopy(Vec3 source, float length) {
        // A zero source adds nothing.
        scratch.copyFrom(source);
        scratch.setLength(length);
        add(scratch);
    }

    public final void clampToUnit() {
        float squaredLength = lengthSquared();
        if (squaredLength > 1.0f) {
            setLength(1.0f);
        }
    }

    public static Vec3 difference(Vec3 output, Vec3 a, Vec3 b) {
        // The difference a - b is built in scratch first, so output may be the same object as a or
        // b.
        return output.copyFrom(scratch.copyFrom(a).subtract(b));
    }

	/**
	 * Project a point onto a line given by an origin and a direction (2D), z of the result is zero.
	 *
	 * @param result Vector to be populated with the point.
	 * @param p Origin of the line.
	 * @param q Direction of the line.
	 * @param point Point to be projected
	 * @return true if the projected point lies ahead of p in the direction of q
	 */
    public static boolean projectOntoLine(Vec3 result, Vec3 p, Vec3 q, Vec3 point) {
        // r measures the projection in units of q. A zero-length q divides by zero. A point level
        // with p gives r = 0, so the method returns false.
        final float r =
                (((point.x - p.x) * q.x) + ((point.y - p.y) * q.y)) / q.lengthSquared2D();
        result.set(p.x + (q.x * r), p.y + (q.y * r), 0);
        return r > 0;
    }

    public final void clampMagnitude(float maxMagnitude) {
        float magnitudeSquared = lengthSquared();
        // 204.48997 is 14.299999 squared, so shorter vectors are raised to that length. A zero
        // vector stays zero.
        if (magnitudeSquared < 204.48997f) {
            this.setLength(14.299999f);
        } else if (magnitudeSquared > maxMagnitude * maxMagnitude) {
            this.setLength(maxMagnitude);
        }

    }

    /**
     * progress is not clamped. point may be src or dest, because each component reads its own
     * inputs before writing.
     */
    public static void lerp(Vec3 point, Vec3 src, Vec3 dest, float progress) {
        float complement = 1 - progress;
        point.x = (complement * src.x) + (progress * dest.x);
        point.y = (complement * src.y) + (progress * dest.y);
        point.z = (complement * src.z) + (progress * dest.z);
    }

    public final Vec3 setZero() {
        set(0, 0, 0);
        return this;
    }

	public final Vec3 perpendicular(Vec3 rightSideOfDirection) {
		// Rotates 90 degrees clockwise in 2D, so (1, 0) becomes (0, -1). Writes into the argument
		// and returns it.
		return rightSideOfDirection.set(this.y, -this.x, 0);
	}


    // result = to - from (2D)
    public static Vec3 subtractInto2D(Vec3 result, Vec3 from, Vec3 to) {
        // As with subtractInto, result must not be the same object as from.
        return result.copyFrom2D(to).subtract2D(from);
    }

}
