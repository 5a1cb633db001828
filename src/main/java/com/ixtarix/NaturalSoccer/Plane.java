package com.ixtarix.NaturalSoccer;

/** Single tangent plane. Defined by a normal vector. */
public final class Plane
{
    /** normal vector. */
    public final Vec3 normal = new Vec3();
    /**
     * Signed offset chosen so that normal·p + offset is zero for points on the plane.
     */
    private float offset = 0;
    public final Vec3 origin = new Vec3();

    /** Default plane through the origin. */
    public Plane()
    {
        // The default plane passes through the origin with normal DOWN.
        define(Vec3.ZERO, Vec3.DOWN);
    }

    /**
     * Creates a tangent plane from origin and normal vector.
     *
     * @param origin center
     * @param normal vector
     */
    public Plane(Vec3 origin, Vec3 normal)
    {
        define(origin, normal);
    }

    /**
     * Defines the tangent plane.
     *
     * @param origin center
     * @param normal vector
     */
    public final void define(Vec3 origin, Vec3 normal)
    {
        this.normal.copyFrom(normal);
        // The normal is normalized so that distance() returns the true signed distance.
        this.normal.normalize();
        // Origin (0,0,2) with normal (0,0,1) gives offset -2, so the point (0,0,5) lies at
        // distance 3.
        offset = -this.normal.dot(origin);
    }

    /**
     * @param position position
     * @return distance to plane
     */
    public final float distance(Vec3 position)
    {
        return normal.dot(position) + offset;
    }

    /**
     * Calculates intersection point of continuous trajectory with plane.
     *
     * @param start from
     * @param end to
     * @param destination intersection point
     * @param clampToSegment true for strict collision
     */
    public final void intersect(Vec3 start, Vec3 end, Vec3 destination, boolean clampToSegment)
    {
        // Equal endpoints return the start point.
        if (start.equals(end))
        {
            destination.copyFrom(start);
            return;
        }
        float startDist = distance(start);
        // This is the fraction of the way from start to end where the signed distance crosses
        // zero. Distances 2 and -2 give 0.5.
        float factor = startDist / (startDist - distance(end));
        // An infinite factor means both ends are at the same nonzero distance, so the segment is
        // parallel to the plane and the start is returned.
        if (Float.isInfinite(factor))
        {
            destination.copyFrom(start);
            return;
        }
        // Unclamped, the factor may leave 0..1, giving the hit on the infinite line.
        if (clampToSegment)
        {
            factor = MathUtils.clamp(factor, 0, 1);
        }
        destination.copyFrom(end);
        destination.subtract(start);
        destination.scale(factor);
        destination.add(start);
    }

    /**
     * @param normal normal vector
     * @param position vector
     * @param elasticity elasticity
     * @return distance to plane
     */
    public static float pushOut(Vec3 normal, Vec3 position, float elasticity)
    {
        // Uses only the normal, as for a plane through the origin. A negative distance pushes the
        // point back by elasticity times the depth: 1 lands on the plane and 2 mirrors the point.
        // Returns the distance before the push.
        float distance = position.dot(normal);
        if (distance < 0)
        {
            position.addScaled(normal, -elasticity * distance);
        }
        return distance;
    }
}
