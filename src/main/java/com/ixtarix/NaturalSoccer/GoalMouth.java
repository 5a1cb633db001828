/*
 * A goal-mouth plane with its two end points. The constructor moves the given origin back along
 * the normal before building the Plane. inRange checks one coordinate against bounds and treats
 * NaN as inside.
 */
package com.ixtarix.NaturalSoccer;

/**
 * A plane across the goal mouth, bounded by a left and right end. A NaN in an end leaves that axis
 * open.
 */
public final class GoalMouth {
   public final Vec3 leftEnd = new Vec3();
   public final Vec3 rightEnd = new Vec3();
   public final Plane plane;

   public GoalMouth(Vec3 origin, Vec3 normal, Vec3 leftEnd, Vec3 rightEnd) {
      // This moves the caller's origin 0.21 against the normal, e.g. y 0 becomes -0.21 up-field.
      // 0.21 equals Post's 0.05 radius plus 0.16.
      origin.y += -normal.y * 0.21F;
      // The Plane gets the shifted origin, and the caller's Vec3 stays shifted after the
      // constructor returns.
      this.plane = new Plane(origin, normal);
      // The ends are copied into this object's own vectors, not stored by reference.
      this.leftEnd.copyFrom(leftEnd);
      this.rightEnd.copyFrom(rightEnd);
   }

   // A NaN value counts as inside the range
   public static boolean inRange(float value, float min, float max) {
      boolean inside;
      // Both comparisons are guarded by the NaN check, so a NaN value always reaches the true
      // branch.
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
