/*
 * Runs a vertical jump. launch stores the angle of velocity2 and stops the player's movement.
 * update then sets z from a parabola in the player's fatigue value and returns the player to
 * running once the parabola is no longer above zero.
 */
package com.ixtarix.NaturalSoccer;

public final class JumpAction extends PlayerAction
{
  public float airTime;
  public float launchSpeed;

  public JumpAction(MatchEngine ref, MatchPlayer player)
  {
    super(ref, player);
  }

  public final PlayerAction launch() {
    launchSpeed = player.velocity2.angle();
    player.velocity.setZero();
    return this;
  }

  @Override
  public final void update() {
    float maxHeight = GameConfig.kickSpeed * player.fatigue;
    // h is fatigue·(kickSpeed − 7.3575·fatigue), which is positive only until fatigue reaches
    // kickSpeed / 7.3575; at that point the jump ends.
    float h = maxHeight - 14.715F * player.fatigue * player.fatigue / 2.0F;

    if (h > 0.0F) {
      player.getPosition().z = h;
      airTime = (player.fatigue / GameConfig.flightDuration);
    } else {
      player.setAction(player.behaviour.run);
      player.getPosition().z = 0.0F;
    }
  }

  @Override
  public final void accept(AbstractBehaviour visitor) {
    visitor.reset();
  }
}
