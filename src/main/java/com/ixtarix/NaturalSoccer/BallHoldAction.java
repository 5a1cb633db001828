/*
 * Pins a player to holdOffset with zero velocity on every update. On accept it sends the player
 * back to running with a short receive call, unless the match is in its corner state.
 */
package com.ixtarix.NaturalSoccer;

public final class BallHoldAction extends PlayerAction
{
  public final Vec3 holdOffset;

  public BallHoldAction(MatchEngine ref, MatchPlayer player)
  {
    super(ref, player);
    holdOffset = new Vec3();
  }

  @Override
  public final void update() {
    player.getPosition().copyFrom(holdOffset);
    player.velocity.setZero();
  }

  @Override
  public final void accept(AbstractBehaviour visitor) {
    if (match.currentState == match.stateMachine.cornerState) {
      return;
    }

    player.setAction(player.behaviour.run);
    // The delay is 0.2 plus half the player's randomSeed, so a seed of 0.8 gives 0.6.
    player.startReceive(0.2F + 0.5F * player.randomSeed, ReceiveMode.FULL);
  }
}
