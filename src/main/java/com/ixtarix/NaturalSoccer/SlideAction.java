/*
 * Runs a slide to the ground, which TackleAction starts on a hit opponent. update lowers z over
 * 0.2 of accumulated kickPower, holds it down, raises it back to zero and then returns the player
 * to running. Speed is set every update to the square of a scale, times forwardSpeed.
 */
package com.ixtarix.NaturalSoccer;

public final class SlideAction extends PlayerAction
{
  public boolean landed;
  public float slideStartTime;
  public float elapsed;
  public float initialSpeed;

  public SlideAction(MatchEngine ref, MatchPlayer player)
  {
    super(ref, player);
  }

  public final PlayerAction start(float startTime) {
    elapsed = 0.0F;
    landed = false;
    // The -0.5 and +0.5 cancel, so slideStartTime is startTime less 0.2; a startTime of 1.5 gives
    // 1.3.
    slideStartTime = startTime - 0.2F - 0.5F + 0.5F;
    initialSpeed = player.velocity.angle();
    return this;
  }

  @Override
  public final void update() {
    player.startReceive(0.1F, ReceiveMode.FULL);
    float scale = 1.0F;
    float slideDuration = 0.2F;
    float takeOffTime = 0.2F;
    elapsed += match.kickPower;

    if (!landed) {
      // The depth grows linearly to 0.7·1.85, about 1.3, at elapsed 0.2, and elapsed then restarts
      // at zero.
      player.getPosition().z = (-1.85F * Math.min(0.7F, elapsed / slideDuration * 0.7F));
      if (elapsed > takeOffTime) {
        landed = true;
        elapsed = 0.0F;
      }
    } else {
      float reboundDuration = 0.5F;
      float recoveryTime = 0.5F;
      float unitsPerSecond = 0.5F;
      // With slideStartTime 1.3, the player gets up once elapsed after landing exceeds 2.3.
      if (elapsed > slideStartTime + reboundDuration + recoveryTime) {
        player.setAction(player.behaviour.run);
        player.startReceive(0.5F, ReceiveMode.FULL);
        player.getPosition().z = 0.0F;
        return;
      }
      scale = Math.max((unitsPerSecond - elapsed) / unitsPerSecond, 0.001F);
      // z stays at full depth until slideStartTime + 0.5, then climbs linearly to 0 over the next
      // 0.5.
      player.getPosition().z = (-1.85F * (1.0F - Math.max(0.0F, (elapsed - slideStartTime - reboundDuration) / recoveryTime)) * 0.7F);
    }
    // The scale is 1 before landing. After landing, at elapsed 0.25 the scale is 0.5, so speed is
    // a quarter of forwardSpeed.
    player.velocity.setLength2D(scale * scale * player.motion.forwardSpeed);
  }

  @Override
  public final void accept(AbstractBehaviour visitor) {
    visitor.onLooseBall(this);
  }
}
