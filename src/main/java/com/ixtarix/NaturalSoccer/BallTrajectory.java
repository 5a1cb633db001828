/*
 * Models a ball's flight. Horizontal speed decays by a factor of 0.75 per time unit, and height
 * follows gravity of 9.81. The constructor copies start and velocity, then calls computeLanding.
 * That method uses solveHeightTimes to find when the ball comes back down to height 0.16, then
 * positionAt to fill landingPoint. Changing start or velocity later needs another computeLanding
 * call to keep landingTime, maxHeight and landingPoint in step.
 */
package com.ixtarix.NaturalSoccer;

public final class BallTrajectory {
    public float landingTime;
    public float maxHeight;
    // position
    public final Vec3 start = new Vec3();
    // velocity
    public final Vec3 velocity = new Vec3();
    /** Position where ball bounces on the pitch */
    public Vec3 landingPoint = new Vec3();
    public Vec3 scratch = new Vec3();
    /** Reusable buffer for the results of {@link #solveHeightTimes}. */
    private final float[] roots;

    public BallTrajectory(final Vec3 start, final Vec3 velocity) {
        this.roots = new float[2];
        new Vec3();
        this.start.copyFrom(start);
        this.velocity.copyFrom(velocity);
        this.computeLanding();
    }

    public final void computeLanding() {
        this.solveHeightTimes(0.16f, this.roots);
        // The later root is the descent. When the ball never reaches 0.16, the negative
        // discriminant gives NaN and the landing time falls back to 0.
        this.landingTime = Float.isNaN(this.roots[1]) ? 0.0f : this.roots[1];
        // 19.62 is 2 × 9.81, so this is start height plus vz²/2g. For example, vz 9.81 gives 4.905
        // above the start.
        this.maxHeight = this.start.z + (this.velocity.z * this.velocity.z) / 19.62f;
        final Vec3 landingPoint = this.landingPoint;
        this.positionAt(this.landingTime, landingPoint);
    }

    public final void solveHeightTimes(final float target, final float[] results) {
        final float timeToApex = this.velocity.z / 9.81f;
        // 96.23611 is 9.81², so the square root is half the gap between the two crossing times.
        // With start.z 0.16, target 0.16 and vz 9.81, the apex is at 1 and the roots are 0 and 2.
        final float discriminant = this.velocity.z * this.velocity.z / 96.23611f - 2.0f * (target - this.start.z) / 9.81f;
        final float offset = (float)Math.sqrt(discriminant);
        results[0] = timeToApex - offset;
        results[1] = timeToApex + offset;
    }

    public final void positionAt(final float time, final Vec3 out) {
        out.x = this.start.x + MathUtils.decayDistance(this.velocity.x, time);
        out.y = this.start.y + MathUtils.decayDistance(this.velocity.y, time);
        out.z = this.start.z + this.velocity.z * time - 9.81f * time * time / 2.0f;
        // Keeps the height at or above 0.16, the same height used to find landing.
        if(out.z < 0.16f) {
            out.z = 0.16f;
        }
    }

    public final void velocityAt(final float time, final Vec3 dest) {
        final float decay = (float)Math.pow(0.75, time);
        dest.x = this.velocity.x * decay;
        dest.y = decay * this.velocity.y;
        dest.z = this.velocity.z - 9.81f * time;
    }

    /**
     * Time until the ball reaches the given y coordinate.
     */
    public final float timeToReachY(final float targetY) {
        // Inverts decayDistance by solving 0.75^t = 1 − 0.25·(targetY − start.y)/velocity.y. At or
        // beyond 4 × velocity.y, the farthest the ball can roll, the argument is not positive and
        // the result is not a finite time.
        return (float)MathUtils.logBaseThreeQuarters((0.25f * (targetY - this.start.y) - this.velocity.y) / -this.velocity.y);
    }
}
