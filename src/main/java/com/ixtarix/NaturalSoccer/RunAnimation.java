/*
 * Advances a looping cycle phase by 1.5·kickPower times the 2D speed over 11, wrapped with % 1, so
 * faster players cycle faster. accept asks the visitor to decideAction.
 */
package com.ixtarix.NaturalSoccer;

public final class RunAnimation extends PlayerAction
{
  public float cyclePhase;

  public RunAnimation(MatchEngine ref, MatchPlayer player)
  {
    super(ref, player);
  }

  @Override
  public final void update() {
    cyclePhase += 1.5F * match.kickPower * (player.velocity.length2D() / 11.0F);
    cyclePhase %= 1.0F;
  }

  @Override
  public final void accept(AbstractBehaviour visitor) {
    visitor.decideAction();
  }
}
