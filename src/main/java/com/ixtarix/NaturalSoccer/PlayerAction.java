package com.ixtarix.NaturalSoccer;

/**
 * An action a player runs each update. update defaults to no-op, and each subclass picks one
 * visitor method in accept.
 */
public abstract class PlayerAction
{
  protected final MatchEngine match;
  protected final Player2 player;

  public PlayerAction(MatchEngine ref, Player2 player2)
  {
    match = ref;
    player = player2;
  }

  public void update()
  {
  }

  public abstract void accept(AbstractBehaviour visitor);
}
