/*
 * Makes the horizontal bar at the back of the goal reuse Post's upright-post collision. collide
 * rotates pooled copies of the inputs into Post's frame and lets Post test them. On a hit it
 * writes the point and the velocity, rotated back, to the caller's vectors. isValidHeight limits
 * hits to the bar's span along its length.
 */
package com.ixtarix.NaturalSoccer;

/**
 * The back bar of the net: a post lying along x. Its y and z become the post's 2D centre, so the
 * circle test runs in the y-z plane.
 */
public final class NetBar extends Post {
   public NetBar(MatchEngine engine, Vec3 position) {
      super(engine, new Vec3(position.y, position.z, Float.NaN));
      // A 0.01 radius makes the bar very thin.
      this.radius = 0.01F;
   }

   @Override
   protected final boolean isValidHeight(Vec3 hit) {
      // After flattening, z holds the original x. Hits count only between 30.18 and 37.82, which
      // is the posts widened by 0.11.
      return hit.z >= 30.18F && hit.z <= 37.82F;
   }

   // Rotates the axes so the horizontal bar can be treated like an upright post
   @Override
   public final boolean collide(Vec3 from, Vec3 to, Vec3 hit, Vec3 velocity) {
      Vec3 rotatedFrom = flatten(VectorPool.acquireCopy(from));
      Vec3 rotatedTo = flatten(VectorPool.acquireCopy(to));
      Vec3 rotatedVelocity = flatten(VectorPool.acquireCopy(velocity));
      boolean collided = super.collide(rotatedFrom, rotatedTo, hit, rotatedVelocity);
      if(collided) {
         // This undoes flatten: x is taken from to, y comes back from hit.x and z from hit.y.
         hit.set(to.x, hit.x, hit.y);
         // The inverse cycle, (x, y, z) to (z, x, y), returns the velocity to world axes before it
         // overwrites the caller's vector; on a miss the caller's velocity is left as it was.
         rotatedVelocity.set(rotatedVelocity.z, rotatedVelocity.x, rotatedVelocity.y);
         velocity.copyFrom(rotatedVelocity);
      }

      return collided;
   }

   /**
    * Cyclic swap (x, y, z) to (y, z, x), so the bar's length axis lands in z, which the 2D test
    * ignores.
    */
   private static Vec3 flatten(Vec3 vector) {
      vector.set(vector.y, vector.z, vector.x);
      return vector;
   }
}
