/*
 * An idle action with no movement of its own; accept forwards to the visitor's onTick.
 */
package com.ixtarix.NaturalSoccer;

public final class StandAction extends PlayerAction
{
  public StandAction(MatchEngine ref, MatchPlayer player)
  {
    super(ref, player);
    new Vec3();
  }

  @Override
  public final void update() {
  }

  @Override
  public final void accept(AbstractBehaviour visitor) {
    visitor.onTick();
  }
}
