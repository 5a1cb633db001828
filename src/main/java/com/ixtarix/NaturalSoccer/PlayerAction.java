/*
 * Base for per-player actions that hold the match and the player. update does nothing unless a
 * subclass overrides it, and accept passes the action to a behaviour visitor.
 */
package com.ixtarix.NaturalSoccer;

public abstract class PlayerAction
{
  protected final MatchEngine match;
  protected final MatchPlayer player;

  public PlayerAction(MatchEngine ref, MatchPlayer player2)
  {
    match = ref;
    player = player2;
  }

  public void update()
  {
  }

  public abstract void accept(AbstractBehaviour visitor);
}
