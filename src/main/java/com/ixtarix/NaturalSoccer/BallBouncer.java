/*
 * Moves a ball along one flight segment and starts a new segment whenever the elapsed time reaches
 * that segment's landing time. reset must be called first to set the segment's start. getPosition
 * and getVelocity then sample the segment at the elapsed time. On each bounce, the new velocity is
 * scaled by the pitch settings and the body's x and y are blended toward values derived from it.
 * bounceCount goes up only in reset, so differsFrom tells a caller whether a reset has happened
 * since it last read the count.
 */
package com.ixtarix.NaturalSoccer;

public final class BallBouncer
{
  public float accumulator;
  public BallTrajectory spring;
  public int bounceCount;
  private Vec3 restPos;
  private Vec3 scratch;
  private final Body body;
  private final GameListener sound;
  private static boolean checksEnabled = !BallBouncer.class.desiredAssertionStatus();

  public BallBouncer(Body body, GameListener sound)
  {
    spring = new BallTrajectory(new Vec3(), new Vec3());
    restPos = new Vec3();
    scratch = new Vec3();
    this.body = body;
    this.sound = sound;
  }

  /**
   * Restarts the segment from startPos with initVelocity and recomputes its landing. accum lets
   * the caller begin part way along the segment.
   */
  public final void reset(Vec3 startPos, Vec3 initVelocity, float accum) {
    if ((!checksEnabled) && (!startPos.isValid()))
      throw new AssertionError();
    if ((!checksEnabled) && (!initVelocity.isValid())) {
      throw new AssertionError();
    }
    spring.start.copyFrom(startPos);
    spring.velocity.copyFrom(initVelocity);
    spring.computeLanding();
    accumulator = accum;
    bounceCount += 1;
  }

  public final void update(float dt) {
    accumulator += dt;

    if (accumulator >= spring.landingTime)
    {
      restPos.copyFrom(spring.landingPoint);
      spring.velocityAt(accumulator, scratch);
      accumulator -= spring.landingTime;
      // t equals the accumulator before the subtraction, so the state is taken at the full elapsed
      // time, just past landing. For example, with landingTime 0.8 and an accumulator of 0.9, t is
      // 0.9.
      float t = accumulator + spring.landingTime;
      spring.velocityAt(t, spring.scratch);
      // This is the downward vertical speed at t. Above 0.25 the hard-bounce path with spinScale
      // runs; otherwise the softer spinFactor path runs.
      float v = -spring.scratch.z;
      if (v > 0.25F) {
        Vec3 newSpin = VectorPool.acquireCopy(GameConfig.pitchType.spinScale);
        spring.positionAt(t, spring.start);
        spring.velocityAt(t, spring.velocity);
        spring.velocity.multiplyComponents(newSpin);

        float newRotX = spring.velocity.y / 1.0053096F * 360.0F;
        float newRotY = spring.velocity.x / 1.0053096F * 360.0F;
        newRotX *= GameConfig.pitchType.spinScale.x;
        newRotY *= GameConfig.pitchType.spinScale.y;
        // The blend keeps two thirds of the current body position and takes one third of the new
        // value.
        newRotX = (2.0F * body.position.y + newRotX) / 3.0F;
        newRotY = (2.0F * body.position.x + newRotY) / 3.0F;
        body.moveXYZ(newRotY, newRotX, body.position.z);
      } else {
        spring.positionAt(t, spring.start);
        spring.velocityAt(t, spring.velocity);
        spring.velocity.multiplyComponents(GameConfig.pitchType.spinFactor);
        float newRotX = spring.velocity.y / 1.0053096F * 360.0F;
        // In this path the blend weights the new value four fifths and the old position one fifth,
        // for both x and y.
        body.position.y = ((newRotX * 4.0F + body.position.y) / 5.0F);
        newRotX = spring.velocity.x / 1.0053096F * 360.0F;
        body.position.x = ((body.position.x + 4.0F * newRotX) / 5.0F);
      }
      spring.computeLanding();
      // Zeroing the accumulator after the landing is recomputed drops any time past landing
      // instead of carrying it into the new segment.
      accumulator = 0.0F;

      // The bounce sound plays only when the rebound's upward speed is above 0.7, at a tenth of
      // that speed as volume, so an upward speed of 3.0 gives 0.3.
      if (spring.velocity.z > 0.7F)
        sound.play2(SoundEvent.BOUNCE, spring.velocity.z / 10.0F);
    }
  }

  public final void getPosition(Vec3 out)
  {
    spring.positionAt(accumulator, out);
  }

  public final void getVelocity(Vec3 out) {
    spring.velocityAt(accumulator, out);
  }

  public final boolean differsFrom(int otherBounce) {
    return bounceCount != otherBounce;
  }
}
