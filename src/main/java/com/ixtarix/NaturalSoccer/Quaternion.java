package com.ixtarix.NaturalSoccer;

import java.io.Serializable;

/**
 * Represents a quaternion used for 3D rotations.
 */
public final class Quaternion implements Serializable {
	public float x;
	public float y;
	public float z;
	public float w;

	static {
		new Quaternion(0.0f);
		new Quaternion(0.0f);
	}
	
	private Quaternion(float w) {
		set(0.0f, 0.0f, 0.0f, w);
	}
	
	public Quaternion() {
	}
	
	public final Quaternion set(float x_, float y_, float z_, float w_) {
		x = x_;
		y = y_;
		z = z_;
		w = w_;
		return this;
	}
	
	/**
	 * Sets this quaternion from the given axis (Vec3) and angle in degrees and normalizes it.
	 */
	public final Quaternion setFromAxisAngle (Vec3 axis_, float angle) {
		// Degrees are converted to radians first. The axis need not be unit length, because the
		// result is normalized afterwards.
		angle = (float) Math.toRadians(angle);
		float theta = (float) Math.sin(angle / 2.0f);
		
		set(theta * axis_.x, theta * axis_.y, theta * axis_.z, (float) Math.cos(angle / 2.0f));
		
		// len holds the squared length. Results already within 0.00001 of unit length skip the
		// sqrt. An all-zero result, such as a zero axis at 180 degrees, is left as is.
		float len = x * x + y * y + z * z + w * w;
		if(len != 0 && Math.abs(len - 1.0f) > 0.00001f) {
			len = (float) Math.sqrt(len);
			w /= len;
			x /= len;
			y /= len;
			z /= len;
		}
		
		return this;		
	}


    @Override
    public final String toString() {
        return "[" + x + "|" + y + "|" + z + "|" + w + "]";
    }

	/**
	 * @param right Left hand side multiplicant.
	 * @return this quaternion, set to the product of right with this.
	 */
	public final Quaternion multiply(Quaternion right) {		
		// All four arguments are evaluated from the old values before set writes, so right may be
		// this. The order matters: the result is right * this.
		this.set(right.w * x + right.x * w + right.y * z - right.z * y,
				right.w * y + right.y * w + right.z * x - right.x * z,
				right.w * z + right.z * w + right.x * y - right.y * x,
				right.w * w - right.x * x - right.y * y - right.z * z);
		return this;
	}
	
	/**
	 * Updates the transformation matrix with this quaternion.
	 * 
	 * @param matrix Transformation matrix to update.
	 */
	public final void toMatrix(float[] matrix) {
		// Assumes a unit quaternion. Fills a column-major 4x4 matrix with zero translation, so
		// matrix needs at least 16 elements.
		final float xx = x * x;
		final float xy = x * y;
		final float xz = x * z;
		final float xw = x * w;
		final float yy = y * y;
		final float yz = y * z;
		final float yw = y * w;
		final float zz = z * z;
		final float zw = z * w;

		matrix[0] = 1 - 2 * (yy + zz);
		matrix[4] = 2 * (xy - zw);
		matrix[8] = 2 * (xz + yw);
		matrix[12] = 0;
		matrix[1] = 2 * (xy + zw);
		matrix[5] = 1 - 2 * (xx + zz);
		matrix[9] = 2 * (yz - xw);
		matrix[13] = 0;
		matrix[2] = 2 * (xz - yw);
		matrix[6] = 2 * (yz + xw);
		matrix[10] = 1 - 2 * (xx + yy);
		matrix[14] = 0;
		matrix[3] = 0;
		matrix[7] = 0;
		matrix[11] = 0;
		matrix[15] = 1;
	}

	/**
	 * Builds (0, 0, 0, 1), the rotation that changes nothing.
	 */
	public static Quaternion identity() {
		return new Quaternion(1.0f);
	}

	/**
	 * Sets this quaternion to the given (interpolated) slerp of start and end using alpha.
	 * 
	 * @param end Destination of slerp.
	 * @param alpha Proportion (from 0.0f to 1.0f) of source to end.
	 * @return this quaternion for chaining.
	 */
	public final Quaternion slerp(Quaternion end, float alpha) {
		// Equal quaternions are returned unchanged. When the dot product is negative, end's own
		// fields are negated, which changes the caller's object.
		if (!(this.equals(end))) {
			float result = (x * end.x) + (y * end.y) + (z * end.z) + (w * end.w);

			if (result < 0.0) {
				// Negate the second quaternion and the result of the dot product
				end.x = -end.x;
				end.y = -end.y;
				end.z = -end.z;
				end.w = -end.w;
				result = -result;
			}

			// Set the first and second scale for the interpolation
			float scale0 = 1 - alpha;
			float scale1 = alpha;

			// Check if the angle between the 2 quaternions was big enough to
			// warrant such calculations
			if ((1 - result) > 0.1) {
				// Get the angle between the 2 quaternions,
				// and then store the sin() of that angle
				final double theta = Math.acos(result);
				final double invSinTheta = 1.0 / Math.sin(theta);

				// Calculate the scale for q1 and q2, according to the angle and it's sine value
				scale0 = (float) ((Math.sin((1 - alpha) * theta) * invSinTheta));
				scale1 = (float) ((Math.sin((alpha * theta)) * invSinTheta));
			}

			// Calculate the x, y, z and w values for the quaternion by using
			// a special form of linear interpolation for quaternions
			this.set((scale0 * x) + (scale1 * end.x), (scale0 * y) + (scale1 * end.y), (scale0 * z) + (scale1 * end.z),
					(scale0 * w) + (scale1 * end.w));
		}
		return this;
	}

	/**
	 * Exact float comparison, so 0.0 and -0.0 compare equal here.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof Quaternion && this.x == ((Quaternion) o).x && this.y == ((Quaternion) o).y
				&& this.z == ((Quaternion) o).z && this.w == ((Quaternion) o).w);
	}
}
