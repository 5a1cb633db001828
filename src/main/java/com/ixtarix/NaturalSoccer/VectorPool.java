package com.ixtarix.NaturalSoccer;

/**
 * Minimal ring-buffer based vector pool that recycles {@link Vec3} instances.
 */
public final class VectorPool
{
    /**
     * Vectors are handed out in a ring of 64. Each one is reused after 64 further acquires, so a
     * result must not be kept longer than that.
     */
    private static final Vec3[] pool = new Vec3[64];
    private static int poolIndex;

    static
    {
        for (int i = 0; i < pool.length; ++i)
        {
            pool[i] = new Vec3();
        }
    }

    /**
     * Acquire a zero-initialized vector.
     */
    public static Vec3 acquire()
    {
        // The mask wraps the counter to 0..63 even after int overflow, and it depends on the pool
        // size being exactly 64.
        return pool[poolIndex++ & 0x3f].setZero();
    }

    /**
     * Acquire and initialize a vector from the provided values.
     */
    public static Vec3 acquireXY(float x, float y)
    {
        return acquire().set(x, y, 0);
    }

    /**
     * Acquire a vector initialized with a copy of the provided value.
     */
    public static Vec3 acquireCopy(Vec3 source)
    {
        return acquire().copyFrom(source);
    }
}
