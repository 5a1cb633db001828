/*
 * Shows a card to a player and then applies it. configure must run first: it sets the card type,
 * offender and follow-up state and builds text of the label, a newline, "for " and the player's
 * full name, while update clears the timer and the issued flag. Each tick adds match.kickAngle to
 * the elapsed value, aims the camera at the offender while the card is showing, and decides when
 * the card counts as issued. It then updates the offender's yellow count, active status and team
 * card counters and whistles into the follow-up state.
 */
package com.ixtarix.NaturalSoccer;

public final class CardEvent extends PlayerState {
  /** Player which is issued the card. */
  public MatchPlayer offender;
  private PlayerState followUp;
  private CardType cardType;
  private float elapsed;
  /** Whether the card has been issued. */
  public boolean issued;
  /**
   * Reused for every card and cleared by each configure; getDebugText returns this builder itself.
   */
  private StringBuilder text = new StringBuilder(200);

  public CardEvent (MatchEngine m) {
    super(m, 10);
  }

  public final CardEvent configure (CardType type, MatchPlayer player, PlayerState followUp) {
    super.clearAction();
    cardType = type;
    offender = player;
    this.followUp = followUp;
    text.setLength(0);
    text.append(type.getLabel());
    text.append("\nfor ");
    player.getBody().appendFullName(text);
    return this;
  }

  @Override public final void update() {
    issued = false;
    elapsed = 0;
  }

  @Override public final void tick() {
    elapsed += match.kickAngle;
    if (isShowing()) {
      match.cameraSettings.setTarget(offender.getPosition(), 1.0f);
    }
    // A plain yellow is issued once elapsed passes 7, and because issued is set before the check
    // below, its effects run in this same tick.
    if (!isSerious() && elapsed > 7.0f) {
      issued = true;
    }
    if (!issued) {
      if (match.stateTimer > 2.0f) {
        // Other cards wait until stateTimer passes 2, then issue on a pass option or once
        // stateTimer passes 10. Their effects run on the next tick, since the else branch is
        // skipped this time.
        issued = match.stateTimer > 10.0f || hasPassOption();
      }
    } else {
      switch (cardType) {
        case RED_CARD:
          offender.leaveActive();
          match.possessionTracker.sideFor(offender.team).redCards++;
          break;
        // Both yellow types land here, so the offender's earlier yellows decide whether the player
        // leaves play, not the card type.
        default:
          if (offender.yellowCards > 0) {
            offender.leaveActive();
            match.possessionTracker.sideFor(offender.team).secondYellowCards++;
          } else {
            offender.joinActive();
            match.possessionTracker.sideFor(offender.team).yellowCards++;
          }
          offender.yellowCards++;
          break;
      }
      match.changeStateWithWhistle(followUp, false);
    }
  }

  /** Whether the card is being shown. */
  public final boolean isShowing () {
    return elapsed > 3.0f;
  }

  @Override public final void accept(AbstractBehaviour v) {
    v.onTackle(this);
  }

  /** Whether the card is more than a plain yellow card. */
  public final boolean isSerious () {
    return cardType != CardType.YELLOW_CARD;
  }

  @Override public final CharSequence getDebugText() {
    return isShowing() ? text : null;
  }
}
