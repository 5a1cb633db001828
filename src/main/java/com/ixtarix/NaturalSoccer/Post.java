/*
 * Models a goalpost as an upright cylinder and resolves ball moves against it. collide() tests the
 * move from one point to the next against a circle of radius plus 0.16 around the post in the xy
 * plane, takes the crossing nearest the start, and rejects hits above 2.6 high. On a hit it
 * reflects and damps the velocity in place, plays sounds through the engine, and writes the hit
 * point, pushed slightly off the post, into hit. hitA and hitB are reused scratch vectors.
 */
package com.ixtarix.NaturalSoccer;

public class Post {
   protected float radius = 0.05F;
   private Vec3 hitA = new Vec3();
   private Vec3 hitB = new Vec3();
   private MatchEngine context;
   private Vec3 post;

   public Post(MatchEngine context, Vec3 position) {
      this.context = context;
      this.post = new Vec3(position);
   }

   public boolean collide(Vec3 from, Vec3 to, Vec3 hit, Vec3 velocity) {
      float reach = this.radius + 0.16F;
      boolean collided;
      // Compared against reach squared; with radius 0.05, reach is 0.21 and the threshold is
      // 0.0441.
      if(this.post.distanceToSegment(from, to) >= reach * reach) {
         collided = false;
      } else {
         // Coordinates are taken relative to the post so the circle is centred on the origin for
         // the intersection formula.
         float fromX = from.x - this.post.x;
         float toX = to.x - this.post.x;
         float fromY = from.y - this.post.y;
         float toY = to.y - this.post.y;
         float dx = toX - fromX;
         float dy = toY - fromY;
         // A move with no xy component, straight up or down, cannot cross the circle.
         if(dx == 0.0F && dy == 0.0F) {
            collided = false;
         } else {
            // Intersection of the movement line with the circle around the post
            double lengthSquared = dx * dx + dy * dy;
            double cross = fromX * toY - toX * fromY;
            // This is the standard line-circle discriminant, r² times the squared length minus the
            // squared determinant; a negative value means the infinite line misses the circle.
            double discriminant = reach * reach * lengthSquared - cross * cross;
            if(discriminant < 0.0D) {
               collided = false;
            } else {
               // sign follows dy, with dy of 0 taken as -1; hitA and hitB are the two solutions,
               // shifted back by the post position.
               float sign = dy > 0.0F ? 1.0F : -1.0F;
               double root = Math.sqrt(discriminant);
               double offsetX = sign * dx * root;
               double offsetY = root * Math.abs(dy);
               this.hitA.x = (float)((dy * cross + offsetX) / lengthSquared) + this.post.x;
               this.hitA.y = (float)((-cross * dx + offsetY) / lengthSquared) + this.post.y;
               this.hitA.z = to.z;
               this.hitB.x = (float)((dy * cross - offsetX) / lengthSquared) + this.post.x;
               this.hitB.y = (float)((-cross * dx - offsetY) / lengthSquared) + this.post.y;
               this.hitB.z = to.z;
               // The crossing nearer to from in 2D is the first contact along the move.
               hit.copyFrom(this.hitA.distanceSquared2D(from) < this.hitB.distanceSquared2D(from) ? this.hitA : this.hitB);
               // Contacts higher than 2.6 are ignored, and so is a NaN height, because !(NaN > x)
               // is true.
               if(!this.isValidHeight(hit)) {
                  collided = false;
               } else {
                  assert hit.isValid();

                  Vec3 normal = VectorPool.acquireCopy(hit);
                  normal.subtract2D(this.post);
                  normal.z = 0.0F;
                  normal.normalize();
                  // Negated so that a head-on approach, with velocity opposite the outward normal,
                  // gives 1.
                  float cosAngle = -velocity.cosAngle(normal);
                  float impact = velocity.dot(normal);
                  if(!Float.isNaN(cosAngle)) {
                     // Removing 1.9 times the normal component reflects it at 0.9 of its size; the
                     // overall scale runs from 0.7 head-on (acos 1 = 0) to 1.0 at an angle of pi,
                     // for example 0.85 for a move that grazes at 90 degrees; this is skipped when
                     // cosAngle is NaN.
                     velocity.addScaled(normal, -1.9F * impact);
                     velocity.scale((float)(0.7D + 0.3D * ((float)Math.acos((double)cosAngle) / 3.141592653589793D)));
                  }

                  // Sound strength scales with the impact component: 25 gives 1 and 50 gives 2.
                  float strength = Math.abs(impact / 25.0F);
                  this.context.audio.play2(SoundEvent.HIT_POST, strength);
                  if((int)(Math.min(strength, 1.0F) * 300.0F) > 100) {
                     GameListener audio = this.context.audio;
                  }

                  // The crowd reaction plays only while the engine reports the ball in play.
                  if(this.context.isInPlay()) {
                     this.context.audio.play2(SoundEvent.AUDIENCE_NEAR_MISS, 1.0F);
                  }

                  // Nudges the returned point 0.02 outward along the normal so it lies just off
                  // the contact circle.
                  hit.addScaled2D(normal, 0.02F);
                  hit.z = to.z;
                  collided = true;
               }
            }
         }
      }

      return collided;
   }

   protected boolean isValidHeight(Vec3 hit) {
      return !(hit.z > 2.6000001F);
   }
}
