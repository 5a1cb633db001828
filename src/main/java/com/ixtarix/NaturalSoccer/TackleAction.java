/*
 * Runs a tackle in timed phases. The player runs at 1.4 times forwardSpeed until the timer passes
 * 0.4, then lunges for 0.83 with speed falling over the first 0.33, and then goes back to running.
 * While the foul check is open, the first nearby opponent starting player who is not sliding
 * counts as hit. The hit may stop play with a restart chosen by whether the foul spot is in the
 * goal area, possibly with a card, and it pushes the opponent.
 */
package com.ixtarix.NaturalSoccer;

public final class TackleAction extends PlayerAction
{
  /**
   * The timer accumulates kickPower and restarts at zero when the lunge begins.
   */
  private float timer;
  private boolean lunging;
  /**
   * tackled marks that an opponent was hit and foulChecked marks that checking was given up;
   * either one closes the foul check for the rest of this tackle.
   */
  private boolean tackled;
  private boolean foulChecked;

  public TackleAction(MatchEngine ref, MatchPlayer player)
  {
    super(ref, player);
  }

  public final PlayerAction begin(float combatSkill) {
    // A higher combatSkill starts the timer lower, so the wait before lunging is 0.4·combatSkill.
    // Skill 0.5 starts the timer at 0.2 and waits 0.2.
    timer = ((1.0F - combatSkill) * 0.4F);
    lunging = false;
    tackled = false;
    foulChecked = false;
    return this;
  }

  /** Back to the waiting phase, as before begin. */
  public final void reset() {
    timer = 0.0F;
    lunging = false;
    tackled = false;
    foulChecked = false;
  }

  @Override
  public final void update() {
    player.startReceive(0.1F, ReceiveMode.NO_BALL_RECEIVING);
    float scale = 1.0F;
    timer += match.kickPower;

    if (!lunging) { if (timer > 0.4F) startLunge(); } else
    {
      if (timer > 0.33F + 0.5F) {
        player.setAction(player.behaviour.run);
        return;
      }
      // The lunge speed falls linearly to the 0.001 floor over the first 0.33 and stays there
      // until the exit at 0.83.
      scale = Math.max((0.33F - timer) / 0.33F, 0.001F);
    }

    float stretch = 1.4F;
    player.velocity.setLength2D(scale * stretch * player.motion.forwardSpeed);

    // Checking runs while waiting and during the first 0.33 of the lunge.
    boolean doFoulCheck = ((!foulChecked) && (!tackled)) && ((!lunging) || (timer < 0.33F));

    if ((!doFoulCheck) || (!match.isInPlay())) {
      return;
    }
    // A ball below 0.74 while the player's stamina is under 1.69 ends checking for this tackle
    // without testing anyone.
    if ((match.pitchState.getPosition().z < 0.74F) && (player.stamina < 1.69F)) {
      foulChecked = true;
      return;
    }

    float tackleRange = GameConfig.gravityScale;
    for (MatchPlayer opponent : player.team.opponent.startingPlayers) {
      // Squared distances are compared against the squared range. Opponents already in their slide
      // action are skipped.
      if ((player.getPosition().distanceSquared2D(opponent.getPosition()) < tackleRange * tackleRange)
       && (opponent.currentAction != opponent.behaviour.slide))
      {
        tackled = true;

        // opponent was hit: decide on free kick, penalty and card
        Vec3 diff = Vec3.subtractInto2D(VectorPool.acquire(), opponent.getPosition(), player.getPosition());
        Vec3 foulPos = opponent.getPosition();
        foulPos.addScaled(diff, 0.5F);
        GoalSet.clampToField(foulPos, 0.1F);
        // inBox is tested against the opponent team's side and picks between the chaseState and
        // cornerState restarts below.
        boolean inBox = GoalSet.isInGoalArea(opponent.team.teamSide, foulPos);

        PlayerState nextPlaceKick = null;

        boolean isHotSpot = false;
        // A hit outside the goal area within 2 of leaving chaseState is let go with no restart.
        if (((match.previousState == match.stateMachine.chaseState) && (match.stateTimer < 2.0F)) && (!inBox))
        {
          Tracker.getInstance().stop();
          isHotSpot = false;
        }
        else {
          if (inBox)
            nextPlaceKick = match.stateMachine.chaseState.begin(opponent.team);
          else {
            nextPlaceKick = match.stateMachine.cornerState.start(opponent.team, foulPos);
          }
          // deviation runs from 0 to 2 as the angle between diff and the tackler's velocity goes
          // from 0 to pi. sideness runs from 0 to 1 as the ball lies up to 3 from the foul spot.
          // So probFoul is at most 0.5, or 1.0 against a goalkeeper. For example, a right angle
          // with the ball 1.5 away gives (1 + 0.5) / 3 · 0.5 = 0.25.
          float deviation = (float)(Math.abs(diff.signedAngleTo(player.velocity)) / 3.141592653589793D) * 2.0F;
          float sideness = Math.min(1.0F, match.pitchState.getPosition().distanceTo(foulPos) / 3.0F);
          float probFoul = (deviation + sideness) / 3.0F;
          probFoul *= 0.5F;
          if (opponent.isGoalkeeper) {
            probFoul *= 2.0F;
          }
          boolean foulFound = Math.random() < probFoul;
          if (foulFound) {
            CardType cType = CardType.YELLOW_CARD;
            // Red needs probFoul above 0.9, which the ranges above allow only against a
            // goalkeeper. Its chance then rises linearly to about 1 at a probFoul of 1.
            float wanderLust = probFoul > 0.9F ? (probFoul - 0.9F) / 0.100000024F : 0.0F;
            if (Math.random() < wanderLust)
              cType = CardType.RED_CARD;
            else if (player.yellowCards > 0)
            {
              cType = CardType.SECOND_YELLOW_CARD;
            }
            // A red or second yellow when the team has four or fewer active players whistles
            // straight into the restart without the card state.
            if ((cType != CardType.YELLOW_CARD) && (player.team.activePlayers.size() <= 4))
            {
              match.changeStateWithWhistle(nextPlaceKick, true);
            } else {
              match.audio.play2(SoundEvent.WHISTLE, 0.75F);
              PlayerState st = match.stateMachine.ballState.configure(cType, player, nextPlaceKick);
              match.setState(st);
            }
            match.cameraSettings.follow(opponent);
            match.possessionTracker.sideFor(player.team).fouls += 1;
            isHotSpot = true;
          } else if ((inBox) || (opponent.isGoalkeeper) || (Math.random() > 0.2D)) {
            match.changeStateWithWhistle(nextPlaceKick, true);
            match.cameraSettings.follow(opponent);
            match.possessionTracker.sideFor(player.team).fouls += 1;
            isHotSpot = true;
          }

        }

        // The boo plays on every hit, and it is softer when play was stopped.
        match.audio.play2(SoundEvent.AUDIENCE_BOO, isHotSpot ? 0.6F : 0.7F);

        // Outfield opponents take a fifth of the tackler's velocity and slide for between 1 and 3.
        // A goalkeeper takes half the velocity and keeps the current action.
        if (!opponent.isGoalkeeper)
        {
          opponent.velocity.addScaled2D(player.velocity, 0.2F);

          opponent.setAction(opponent.behaviour.slide.start((float)(1.0D + Math.random() * 2.0D)));
        }
        else {
          opponent.velocity.addScaled2D(player.velocity, 0.5F);
        }
        // Only the first opponent hit is handled.
        return;
      }
    }
  }

  @Override
  public final void accept(AbstractBehaviour visitor)
  {
    visitor.handleWithBall(this);
  }

  /**
   * Repeated calls during a lunge leave its timer running.
   */
  public final void startLunge() {
    if (!lunging) {
      lunging = true;
      timer = 0.0F;
    }
  }
}
