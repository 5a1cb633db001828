/*
 * Starts a 2.0 timer in setup. Once TimedAction reports completion, tick switches the match to the
 * fallback state and sets the referee timestamp to the smallest positive float.
 */
package com.ixtarix.NaturalSoccer;

public final class DelayedAction extends TimedAction {
  public PlayerState primary, fallback;

  public DelayedAction(MatchEngine m) {
    super(m, 0);
  }

  public final DelayedAction setup(PlayerState primary, PlayerState fallback) {
    super.startTimer(2.0f);
    this.primary = primary;
    this.fallback = fallback;
    return this;
  }

  @Override public final void tick () {
    super.tick();
    if (isComplete()) {
      match.setState(fallback);
      match.refereeState.timestamp = Float.MIN_VALUE;
    }
  }

  @Override public final void accept (AbstractBehaviour v) {
    v.onKick(this);
  }
}
