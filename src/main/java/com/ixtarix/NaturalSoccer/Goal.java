/*
 * Builds the fixed geometry of one goal for a given end and moves the ball on for a restart there.
 * The constructor picks one of two sets of coordinates: the y=0 end for UP_FIELD with the net
 * reaching back to y=-2, and the y=105 end otherwise with the net reaching to y=107.
 * placeBallForRestart() hands the current contents of ballPosition and ballVelocity to the engine.
 * isOverGoalLine() tests a point against a threshold 0.16 inside the line.
 */
package com.ixtarix.NaturalSoccer;

/**
 * One goal per field side. It builds posts, crossbar, net back bar and a four-plane shell in pitch
 * coordinates: x runs across 0..68 and y runs along 0..105.
 */
public final class Goal {
   public final MatchEngine game;
   public final FieldSide side;
   /**
    * Index 0 is the post at x 30.29 and index 1 the post at 37.71 at both ends, 7.42 apart and
    * centred on x 34.
    */
   public final Post[] posts = new Post[2];
   /**
    * Two side walls with normals pointing inward (+x at the left post, -x at the right), the back
    * wall at the net depth, and the roof at crossbar height facing down; in farEnd and nearEnd a
    * NaN marks the plane's own axis, which GoalSegment.inRange treats as always in range.
    */
   public final GoalSegment[] segments = new GoalSegment[4];
   public final GoalCrossbar crossbar;
   public final GoalMouth mouth;
   /**
    * leftInside and rightInside sit 0.05 inside each post, matching Post's radius: 30.29 + 0.05 =
    * 30.34 and 37.71 - 0.05 = 37.66.
    */
   public final Vec3 centre;
   public final Vec3 leftInside;
   public final Vec3 rightInside;
   public final Vec3 ballPosition = new Vec3();
   public final Vec3 ballVelocity = new Vec3();

   public Goal(MatchEngine engine, FieldSide side) {
      this.game = engine;
      this.side = side;
      if(side.equals(FieldSide.UP_FIELD)) {
         this.posts[0] = new Post(engine, new Vec3(30.29F, 0.0F, 0.0F));
         this.posts[1] = new Post(engine, new Vec3(37.71F, 0.0F, 0.0F));
         this.crossbar = new GoalCrossbar(engine, new Vec3(34.0F, 0.0F, 2.49F));
         new NetBar(engine, new Vec3(34.0F, -2.0F, 0.01F));
         // Side walls span y from 0.16 in front of the goal line to 0.16 behind the back wall,
         // here -2.16 to 0.16, and z from the ground to the crossbar height of 2.49.
         this.segments[0] = new GoalSegment(new Vec3(30.29F, 0.0F, 0.0F), new Vec3(1.0F, 0.0F, 0.0F), new Vec3(Float.NaN, -2.16F, 0.0F), new Vec3(Float.NaN, 0.16F, 2.49F));
         this.segments[1] = new GoalSegment(new Vec3(37.71F, 0.0F, 0.0F), new Vec3(-1.0F, 0.0F, 0.0F), new Vec3(Float.NaN, -2.16F, 0.0F), new Vec3(Float.NaN, 0.16F, 2.49F));
         this.segments[2] = new GoalSegment(new Vec3(0.0F, -2.0F, 0.0F), new Vec3(0.0F, 1.0F, 0.0F), new Vec3(30.29F, Float.NaN, 0.0F), new Vec3(37.71F, Float.NaN, 2.49F));
         // The roof overhangs each post by 0.16 in x (30.13 to 37.87), matching the 0.16 overhang
         // the side walls have in y.
         this.segments[3] = new GoalSegment(new Vec3(0.0F, 0.0F, 2.49F), new Vec3(0.0F, 0.0F, -1.0F), new Vec3(30.130001F, -2.16F, Float.NaN), new Vec3(37.87F, 0.16F, Float.NaN));
         // The mouth lies on the goal line with its normal facing into the pitch: +y at this end
         // and -y at the y=105 end.
         this.mouth = new GoalMouth(new Vec3(0.0F, 0.0F, 0.0F), new Vec3(0.0F, 1.0F, 0.0F), new Vec3(30.29F, Float.NaN, 0.0F), new Vec3(37.71F, Float.NaN, 2.49F));
         this.centre = new Vec3(34.0F, 0.0F);
         this.leftInside = new Vec3(30.34F, 0.0F);
         this.rightInside = new Vec3(37.66F, 0.0F);
      } else {
         this.posts[0] = new Post(engine, new Vec3(30.29F, 105.0F, 0.0F));
         this.posts[1] = new Post(engine, new Vec3(37.71F, 105.0F, 0.0F));
         this.crossbar = new GoalCrossbar(engine, new Vec3(34.0F, 105.0F, 2.49F));
         new NetBar(engine, new Vec3(34.0F, 107.0F, 0.0F));
         // Side-wall origins keep y at 0 at this end as well, because their planes have x normals
         // and only the x coordinate of the origin fixes them.
         this.segments[0] = new GoalSegment(new Vec3(30.29F, 0.0F, 0.0F), new Vec3(1.0F, 0.0F, 0.0F), new Vec3(Float.NaN, 104.84F, 0.0F), new Vec3(Float.NaN, 107.16F, 2.49F));
         this.segments[1] = new GoalSegment(new Vec3(37.71F, 0.0F, 0.0F), new Vec3(-1.0F, 0.0F, 0.0F), new Vec3(Float.NaN, 104.84F, 0.0F), new Vec3(Float.NaN, 107.16F, 2.49F));
         this.segments[2] = new GoalSegment(new Vec3(0.0F, 107.0F, 0.0F), new Vec3(0.0F, -1.0F, 0.0F), new Vec3(30.29F, Float.NaN, 0.0F), new Vec3(37.71F, Float.NaN, 2.49F));
         this.segments[3] = new GoalSegment(new Vec3(0.0F, 0.0F, 2.49F), new Vec3(0.0F, 0.0F, -1.0F), new Vec3(30.130001F, 104.84F, Float.NaN), new Vec3(37.87F, 107.16F, Float.NaN));
         this.mouth = new GoalMouth(new Vec3(0.0F, 105.0F, 0.0F), new Vec3(0.0F, -1.0F, 0.0F), new Vec3(30.29F, Float.NaN, 0.0F), new Vec3(37.71F, Float.NaN, 2.49F));
         this.centre = new Vec3(34.0F, 105.0F);
         this.leftInside = new Vec3(30.34F, 105.0F);
         this.rightInside = new Vec3(37.66F, 105.0F);
      }

   }

   /**
    * When the stored speed exceeds 1, time is the distance from pitchState's position to
    * ballPosition divided by that speed; for example, 10 apart at speed 5 gives 2. Slower or zero
    * velocities use time 0. The engine then moves the ball over that time, and pitchState is
    * advanced by 0.5.
    */
   public final void placeBallForRestart() {
      float speed = this.ballVelocity.length();
      float time;
      if(speed > 1.0F) {
         float distance = this.ballPosition.distance(this.game.pitchState.getPosition());
         time = distance / speed;
         Tracker tracker = Tracker.getInstance();
         Object[] values = new Object[]{distance, speed, time};
         tracker.flush();
      } else {
         time = 0.0F;
         Tracker.getInstance().stop();
      }

      this.game.moveBallOver(this.ballPosition, this.ballVelocity, time);
      this.game.pitchState.move(0.5F);
   }

   /**
    * Only y is tested: y at most 0.16 for UP_FIELD, or at least 104.84 otherwise. A point wide of
    * the posts or above the bar still counts as over.
    */
   public final boolean isOverGoalLine(Vec3 position) {
      boolean over = true;
      if(this.side == FieldSide.UP_FIELD) {
         if(!(position.y <= 0.16F)) {
            over = false;
         }
      } else if(!(position.y >= 104.84F)) {
         over = false;
      }

      return over;
   }
}
