package com.ixtarix.NaturalSoccer;

import java.util.Random;

public final class MathUtils {
    //============================================================
    // Fields
    //============================================================
    public static final Random random;
    
    
    static {
        random = new Random();
        new Vec3();
    }
    
    public static final float toDegrees(float radians) {
        return (float)Math.toDegrees(radians);
    }
    
    public static float nextGaussianWithin(float limit) {
        // limit must be positive. Draws repeat until one lies within plus or minus limit, so a
        // small limit costs many draws.
        double nextGaussian;
        do {
            nextGaussian = random.nextGaussian();
        } while(Math.abs(nextGaussian) > limit);
        
        return (float)nextGaussian;
    }
    
    public static final float clamp(final float value, final float min, final float max) {
        return (value < min) ? min : ((value > max) ? max : value);
    }
    
    /** The distance covered after {@code time} units, starting with {@code speed}
     * that decays by a factor of 0.75 per unit.
     */
    public static float decayDistance(float speed, float time) {
        // This is the geometric sum of the decaying speed. Speed 4 over time 1 covers 4, and the
        // distance approaches 4 * speed as time grows.
        return (float)(speed * ((1.0 - Math.pow(0.75, time)) / 0.25));
    }
    
    public static float randomBetween(float min, final float max) {
        // Draws from Math.random, not from the shared random field.
        return (float)(min + (max - min) * Math.random());
    }
    
    public static final float estimateTimeWithSpeed(final Vec3 from, final Vec3 to, final float speed) {
        // Uses the same speed on both axes.
        return estimateTimeWithVelocity(from, to, VectorPool.acquireXY(speed, speed));
    }
    
    public static final float estimateTimeWithVelocity(final Vec3 from, final Vec3 to, final Vec3 velocity) {
        final float dx = Math.abs(to.x - from.x);
        final float dy = Math.abs(to.y - from.y);
        // Only the larger axis gap counts. A zero velocity on that axis gives infinity, or NaN
        // when the gap is also zero.
        return (dx > dy) ? (dx / Math.abs(velocity.x)) : (dy / Math.abs(velocity.y));
    }
    
    /**
     * Solves the interception quadratic for a point starting at {@code origin} with {@code velocity},
     * reached from {@code chaserPos} at {@code speed}. Stores origin + velocity * time in
     * {@code result} and returns the time, or NaN if there is no solution.
     */
    public static final float solveIntercept(final Vec3 result, final Vec3 origin, final Vec3 velocity, final Vec3 chaserPos, final float speed) {
        Vec3 offset = Vec3.difference(VectorPool.acquire(), origin, chaserPos);
        // Solves |offset + velocity * t| = speed * t. When velocity length equals speed, quadA is
        // zero and the roots become infinite or NaN.
        float quadA = velocity.lengthSquared2D() - speed * speed;
        float quadB = 2.0f * velocity.dot2D(offset);
        float discriminant = quadB * quadB - 4.0f * quadA * offset.lengthSquared2D();
        float time;
        if(discriminant < 0.0f) {
            time = Float.NaN;
        } else {
            float center = -quadB / (2.0f * quadA);
            float spread = (float)Math.sqrt(discriminant) / (2.0f * quadA);
            float rootMinus = center - spread;
            time = center + spread;
            // center + spread is kept only when it is positive and the smaller root. Otherwise
            // rootMinus is used, unless it is negative.
            if(!(rootMinus > time && time > 0.0f)) {
                if(rootMinus < 0.0f) {
                    // This early return leaves result unchanged.
                    return Float.NaN;
                }
                time = rootMinus;
            }
            result.copyFrom2D(velocity);
            result.scale(time).add2D(origin);
        }
        return time;
    }
    
    public static boolean isInRange(float value, float min, float max) {
        return value >= min && value <= max;
    }
    
    /** Logarithm of {@code value} to base 0.75. */
    public static double logBaseThreeQuarters(final double value) {
        // For example, 0.5625 gives 2 and 1 gives 0.
        return Math.log(value) / Math.log(0.75);
    }
}
