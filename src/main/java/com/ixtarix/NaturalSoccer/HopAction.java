/*
 * Uses the player's fatigue value as hop progress: z follows sin(pi·fatigue) and peaks at 1 when
 * fatigue is 0.5. Once fatigue passes 1, z is set to 0 and the player goes back to running with a
 * 0.5 startReceive.
 */
package com.ixtarix.NaturalSoccer;

public final class HopAction extends PlayerAction
{
  public boolean hopped;

  public HopAction(MatchEngine ref, MatchPlayer player) {
    super(ref, player);
  }

  @Override
  public final void update() {
    if (player.fatigue > 1.0F) {
      player.setAction(player.behaviour.run);
      player.startReceive(0.5F, ReceiveMode.FULL);
      player.getPosition().z = 0.0F;
      return;
    }
    player.getPosition().z = ((float)Math.sin(player.fatigue * 3.141592653589793D));
  }

  @Override
  public final void accept(AbstractBehaviour visitor) {
    visitor.handleStanding(this);
  }
}
