/*
 * Checks the horizontal crossbar by reusing Post's collision test in rotated axes. The constructor
 * stores the position as (y, z, NaN). collide shifts copies of start, end and direction into the
 * same axes, lets Post test them, and maps a hit point and its direction back.
 */
package com.ixtarix.NaturalSoccer;

public final class GoalCrossbar extends Post {

	public GoalCrossbar(MatchEngine context, Vec3 position) {
		// Post receives (y, z, NaN) of the given position.
		super(context, new Vec3(position.y, position.z, Float.NaN));
	}

	@Override
	public final boolean collide(Vec3 start, Vec3 end, Vec3 point, Vec3 direction) {
		// Copies are shifted so that Post's test runs in rotated axes. The caller's start, end and
		// direction are not changed by the shift.
		final Vec3 position = cyclicShift(VectorPool.acquireCopy(start));
		// The copies come from VectorPool, so Post works on pooled vectors and not on the
		// caller's.
		final Vec3 target = cyclicShift(VectorPool.acquireCopy(end));
		final Vec3 velocity = cyclicShift(VectorPool.acquireCopy(direction));
		final boolean hit = super.collide(position, target, point, velocity);
		if(hit) {
			// The hit point takes its first coordinate from end.x, and Post's x and y become the
			// point's y and z.
			point.set(end.x, point.x, point.y);
			// (z, x, y) undoes the earlier (y, z, x) shift.
			velocity.set(velocity.z, velocity.x, velocity.y);
			// The direction from Post is written back into the caller's vector in the original
			// axes.
			direction.copyFrom(velocity);
			if(Math.abs(direction.y) < 1e-5) {
				final float sign = Math.signum(direction.y);
				// Sign +1 gives 0.05 and -1 gives -0.15. A zero sign gives a random value in
				// [-0.05, 0.05).
				direction.y = (float) ((sign != 0 ? sign : Math.random()) * 0.1 - 0.05);
				Tracker.getInstance().stop();
			}
		}
		return hit;
	}

	@Override
	protected final boolean isValidHeight(Vec3 point) {
		// Inclusive band from 30.18 to 37.82 on z.
		return (point.z >= 30.18f && point.z <= 37.82f);
	}

	// (x, y, z) -> (y, z, x)
	private static Vec3 cyclicShift(Vec3 ball) {
		return ball.set(ball.y, ball.z, ball.x);
	}

}
