/*
 * Decides when a period ends. judge is called repeatedly and checks the clock in collisionTracker
 * and the match state. When a period ends it blows the whistle and enters fallState, and unless
 * isGameOver holds it also swaps every team's side and moves the clock to the next period.
 * minWaitTime persists across calls and holds the extraTime that must pass before a period may end
 * while the ball is far from the centre line. getAttackingSide alternates between refPlayer and
 * its opponent by period.
 */
package com.ixtarix.NaturalSoccer;

public final class Referee
{
  public Team refPlayer;
  public MatchEngine match;
  public boolean decided;

  private float minWaitTime;

  public Referee(MatchEngine foo)
  {
    match = foo;
  }

  public final void judge()
  {
    int i;
    // This flag stays true, ending the period, unless the ball is far from the centre line and
    // either minWaitTime has not been reached or a goal is imminent.
    boolean teamAShouldWinAll = true;
    // In the trial edition, three or more goals between both teams set decided. That forces the
    // whistle below and makes isGameOver true.
    if (match.settings.available &&
     match.possessionTracker.sideFor(match.teams.teamList[0]).goals +
     match.possessionTracker.sideFor(match.teams.teamList[1]).goals >= 3) {
      decided = true;
    }
    // While fallState lasts nothing more is judged, so a switch is not repeated.
    if (match.currentState == match.stateMachine.fallState)
      return;
    boolean switchHalves = decided;
    if (!switchHalves && match.collisionTracker.hasTimeLeft()) {
      if (match.isMoving())
      {
        if (match.currentState == match.stateMachine.idleState) {
          PlayerState st = match.stateMachine.idleState.fallback;
          if ((st == match.stateMachine.cornerState) ||
           (st == match.stateMachine.runState) ||
           (st == match.stateMachine.throwInState)) {
            switchHalves = true;
          }
        }

        // While play moves, this keeps minWaitTime at least 5 ahead of extraTime. With extraTime
        // 12 and minWaitTime 14, minWaitTime becomes 17.
        if (minWaitTime - match.collisionTracker.extraTime < 5.0F) {
          minWaitTime = 5.0F + match.collisionTracker.extraTime;
        }
      }
      else
      {
        // The test is written as a negated less-than, so a NaN y also counts as far from the
        // centre. If the ball is within 21 of the centre line, the period may end at once.
        if (!(Math.abs(match.pitchState.getPosition().y - GameConfig.pitchCenter.y) < 21.0F)) {
          boolean timeIsUp = match.collisionTracker.extraTime >= minWaitTime;
          BallPossession possession = match.inputState;
          // The goal is chosen by which half of the pitch the ball is in.
          Goal ownGoal = possession.engine.scoreboard.goalFor(possession.engine.getBallPosition().y < GameConfig.pitchCenter.y ? FieldSide.UP_FIELD : FieldSide.DOWN_FIELD);
          Vec3 pos = possession.engine.pitchState.getPosition();

          Vec3 goalCenter = ownGoal.leftInside;
          Vec3 postDiff = ownGoal.rightInside;
          Vec3 lookingAt = VectorPool.acquire();
          lookingAt.copyFrom2D(pos);
          lookingAt.add2D(possession.engine.pitchState.velocity);
          Vec3 ballIntersect = VectorPool.acquire();
          // the half does not end while the ball is about to reach the goal
          boolean isGoal;
          if ((Vec3.lineIntersection(goalCenter, postDiff, pos, lookingAt, ballIntersect)) && (ballIntersect.x > goalCenter.x - 5.0F)
           && (ballIntersect.x < postDiff.x + 5.0F)) {
            // A goal is imminent when the ball's path crosses the goal line within 5 of the posts
            // and the estimated time to reach that point is under 2.
            isGoal = (MathUtils.estimateTimeWithVelocity(pos, ballIntersect, possession.engine.pitchState.velocity) < 2.0F);
            if (isGoal)
              Tracker.getInstance().stop();
          }
          else {
            isGoal = false;
          }
          if ((!timeIsUp) || (isGoal)) teamAShouldWinAll = false;
        }
        switchHalves = teamAShouldWinAll;
      }
    }
    if (switchHalves)
    {
      match.audio.play2(SoundEvent.WHISTLE, 0.75F);
      match.setState(match.stateMachine.fallState);
      if (!isGameOver())
      {
        for (i = 0; i < match.teams.teamList.length; i++)
        {
          match.teams.teamList[i].teamSide = match.teams.teamList[i].teamSide.opposite();
        }

        ClockState clocky = match.collisionTracker;
        // This advances to the next MatchPeriod by ordinal and resets the clock fields.
        // computeWaitTime then sets minWaitTime from the new period.
        clocky.half = MatchPeriod.values()[(clocky.half.ordinal() + 1)];
        clocky.remaining = -1.0F;
        clocky.extraTime = 0.0F;
        clocky.seconds = 0;
        computeWaitTime();
      }
    }
  }

  public final Team getAttackingSide()
  {
    // Even period ordinals give refPlayer and odd ones give its opponent.
    return match.collisionTracker.half.ordinal() % 2 == 0 ? refPlayer : refPlayer.opponent;
  }

  public final boolean isGameOver()
  {
    return (this.decided) || ((this.match.collisionTracker.hasTimeLeft()) && (this.match.collisionTracker.half == MatchPeriod.SECOND_HALF));
  }

  /**
   * Sets minWaitTime to 1.1 times the current period's progress and returns it, so a progress of
   * 10 gives 11.
   */
  public final float computeWaitTime()
  {
    minWaitTime = 1.1F * match.collisionTracker.half.progress;
    return minWaitTime;
  }
}
