/*
 * Builds each action of one player once, with the same engine and player, so switching actions
 * never allocates. MatchPlayer compares currentAction with these fields by identity.
 */
package com.ixtarix.NaturalSoccer;

/**
 * Holds one reusable instance of each action per player. Start methods reset state and return
 * this, ready for setAction.
 */
public final class PlayerActionSet
{
  public final RunAnimation run;
  public final HopAction hop;
  public final TackleAction tackle;
  public final BallHoldAction hold;
  public final DiveAction dive;
  public final JumpAction jump;
  public final WalkAnimation walk;
  public final SlideAction slide;

  public PlayerActionSet(MatchEngine ref, MatchPlayer player)
  {
    run = new RunAnimation(ref, player);
    hop = new HopAction(ref, player);
    tackle = new TackleAction(ref, player);
    hold = new BallHoldAction(ref, player);
    dive = new DiveAction(ref, player);
    jump = new JumpAction(ref, player);
    // walk is the action MatchPlayer treats as idle and the one setAction will not leave.
    walk = new WalkAnimation(ref, player);
    new StandAction(ref, player);
    slide = new SlideAction(ref, player);
  }
}
