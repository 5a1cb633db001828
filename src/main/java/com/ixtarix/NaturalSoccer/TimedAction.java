/*
 * A player state that finishes on a pass option or when match.ballHeight nears a deadline.
 * Subclasses call startTimer, run this tick, then check isComplete.
 */
package com.ixtarix.NaturalSoccer;

public abstract class TimedAction extends PlayerState {
  private float deadline;
  private boolean done;

  protected TimedAction(MatchEngine m, int winnerCode) {
    super(m, winnerCode);
  }

  public final TimedAction startTimer (float amount) {
    super.clearAction();
    deadline = match.ballHeight + amount;
    done = false;
    return this;
  }

  @Override public void tick () {
    if (!done && hasPassOption()) {
      finish();
    }
    // Finishes half a unit early while the referee's judge() is false: ballHeight 10 and amount 2
    // set deadline 12, which is met from 11.5.
    if (!done && match.ballHeight >= deadline - 0.5f &&
        !match.refereeState.judge()) {
      finish();
    }
  }

  private void finish () {
    done = true;
    match.refereeState.timestamp = -Float.MIN_VALUE;
  }

  protected final boolean isComplete () {
    return done && !match.refereeState.judge();
  }
}
