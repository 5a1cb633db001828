/*
 * Owns the two goals, stored at their FieldSide ordinal, and offers static tests in pitch
 * coordinates 68 wide by 105 long. cornerPoints are two points at GameConfig.pitchCenter.x, 11 in
 * from each goal line. The static helpers do not depend on any instance: an on-field check, a box
 * test around either goal, and clamping a point inside the touchlines.
 */
package com.ixtarix.NaturalSoccer;

public final class GoalSet {
   public final Vec3[] cornerPoints = new Vec3[]{new Vec3(GameConfig.pitchCenter.x, 11.0F, 0.0F), new Vec3(GameConfig.pitchCenter.x, 94.0F, 0.0F)};
   public final MatchEngine game;
   public final Goal[] goals;

   public GoalSet(MatchEngine world) {
      this.game = world;
      this.goals = new Goal[2];
      this.goals[FieldSide.UP_FIELD.ordinal()] = new Goal(world, FieldSide.UP_FIELD);
      this.goals[FieldSide.DOWN_FIELD.ordinal()] = new Goal(world, FieldSide.DOWN_FIELD);
      CornerOffset[] corners = new CornerOffset[]{new CornerOffset(new Vec3(GameConfig.reachDistance, GameConfig.reachDistance, 0.0F), GameConfig.reachDistance, 0), new CornerOffset(new Vec3(68.0F - GameConfig.reachDistance, GameConfig.reachDistance, 0.0F), GameConfig.reachDistance, 1), new CornerOffset(new Vec3(68.0F - GameConfig.reachDistance, 105.0F - GameConfig.reachDistance, 0.0F), GameConfig.reachDistance, 2), new CornerOffset(new Vec3(GameConfig.reachDistance, 105.0F - GameConfig.reachDistance, 0.0F), GameConfig.reachDistance, 3)};
   }

   /**
    * Works because the constructor stores each goal at its side's ordinal, so UP_FIELD maps to
    * index 0 and DOWN_FIELD to index 1.
    */
   public final Goal goalFor(FieldSide side) {
      return this.goals[side.ordinal()];
   }

   /**
    * Edges count as on the field: x 68 with y 105 returns true.
    */
   public static boolean isOnField(Vec3 position) {
      return position.x >= 0.0F && position.x <= 68.0F && position.y >= 0.0F && position.y <= 105.0F;
   }

   public static boolean isInGoalArea(FieldSide side, Vec3 position) {
      boolean inside = false;
      // The region is 40 wide (x 14 to 54) and 16.5 deep from the chosen goal line; for example, x
      // 50 with y 10 is inside for UP_FIELD, and x 50 with y 90 is inside for DOWN_FIELD.
      if(Math.abs(position.x - 34.0F) <= 20.0F) {
         if(side == FieldSide.UP_FIELD) {
            if(position.y >= 0.0F && position.y <= 16.5F) {
               inside = true;
            }
         } else if(position.y >= 88.5F && position.y <= 105.0F) {
            inside = true;
         }
      }

      return inside;
   }

   /**
    * Keeps the point at least margin inside every line and edits it in place; with margin 1, x -3
    * becomes 1 and y 110 becomes 104.
    */
   public static void clampToField(Vec3 position, float margin) {
      position.x = MathUtils.clamp(position.x, margin, 68.0F - margin);
      position.y = MathUtils.clamp(position.y, margin, 105.0F - margin);
   }
}
