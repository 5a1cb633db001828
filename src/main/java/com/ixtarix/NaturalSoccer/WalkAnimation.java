/*
 * Advances a private cycle phase by 1.5·kickPower times the 2D speed over 11, wrapped with % 1.
 * accept ignores the visitor.
 */
package com.ixtarix.NaturalSoccer;

public final class WalkAnimation extends PlayerAction
{
  private float cyclePhase;

  public WalkAnimation(MatchEngine ref, MatchPlayer player)
  {
    super(ref, player);
  }

  @Override
  public final void update() {
    cyclePhase += 1.5F * match.kickPower * (player.velocity.length2D() / 11.0F);
    cyclePhase %= 1.0F;
  }

  @Override
  public final void accept(AbstractBehaviour visitor)
  {
  }
}
