/*
 * Holds one face of a goal's shell: a plane built from origin and normal, plus the two corners of
 * its bounding box, which are checked axis by axis with inRange().
 */
package com.ixtarix.NaturalSoccer;

public final class GoalSegment {
   public final Plane edge;
   public final Plane normal = new Plane();
   public final Vec3 farEnd = new Vec3();
   public final Vec3 nearEnd = new Vec3();
   public final Vec3 origin = new Vec3();

   public GoalSegment(Vec3 origin, Vec3 normal, Vec3 farEnd, Vec3 nearEnd) {
      this.origin.copyFrom(origin);
      this.edge = new Plane(origin, normal);
      this.farEnd.copyFrom(farEnd);
      this.nearEnd.copyFrom(nearEnd);
   }

   // A NaN value counts as inside the range
   public static boolean inRange(float value, float min, float max) {
      boolean inside;
      // Both bounds are inclusive: value 2 with min 1 and max 2 is inside, while 2.5 is not.
      if(!Float.isNaN(value) && value < min) {
         inside = false;
      } else if(!Float.isNaN(value) && value > max) {
         inside = false;
      } else {
         inside = true;
      }

      return inside;
   }
}
