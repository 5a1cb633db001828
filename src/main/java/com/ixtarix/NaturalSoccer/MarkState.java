/*
 * Sets up a set piece at a ball spot. start() clamps the spot to the field and computes runTarget,
 * a point pushed away from the centre of goalFor(team.teamSide). update() moves the ball,
 * repositions and deactivates all players, and sets the taker 3 units from the ball toward that
 * centre. Within 35 units of the centre, update() also lines opposing players up as a wall. tick()
 * resumes play once hasNoAction() is false and the taker is within 1 unit.
 */
package com.ixtarix.NaturalSoccer;

public final class MarkState extends PlayerState {
	private Team team;
	public Vec3 ballPos;
	private Vec3 oldTarget;
	public Vec3 runTarget;
	public MatchPlayer participant;

	public MarkState( MatchEngine g) {
		super( g, 6);
		ballPos = new Vec3();
		oldTarget = new Vec3();
		runTarget = new Vec3();
	}

	public final PlayerState start( Team team, Vec3 startPos) {
		super.clearAction();
		this.team = team;
		ballPos.copyFrom2D( startPos);			
		match.scoreboard.clampToField( ballPos, 1f);

		oldTarget.copyFrom( Vec3.ZERO);
		Goal g = match.scoreboard.goalFor( team.teamSide);		
		Vec3.subtractInto2D( runTarget, startPos, g.centre);
		float magnitude = 0.3f;
		// Beyond 52.5 units the offset is scaled by 0.3 up to just under 0.5, otherwise by 0.1. At
		// 60 units with a factor of 0.3, runTarget ends 78 units from the goal centre on the same
		// line.
		if (runTarget.length2D() > 52.5f) {
			runTarget.scale2D( (float) (magnitude + 0.2 * Math.random()));						
		} else {
			runTarget.scale2D( 0.1f);
		}
		runTarget.add( startPos);
		return this;
	}

	@Override
	public final void update() {
		match.cameraSettings.follow( match.pitchState);
		participant = team.teamAI.findNearestPlayer( ballPos);
		match.moveBall( ballPos, Vec3.ZERO);
		match.pitchState.position.setZero();
		participant.startReceive( 1.0f, ReceiveMode.FULL);

		for (MatchPlayer p : match.pitchPlayers.players) {
			p.reset();
			p.team.teamAI.applyPositionAwayFromBall( p.getPosition(), p, this);
		}		
		participant.getPosition().copyFrom( ballPos);
		Vec3 goalPos = VectorPool.acquire();
		float behindPointDistance = 3f;
		Goal g = match.scoreboard.goalFor( team.teamSide);		
		Vec3.subtractInto2D( goalPos, ballPos, g.centre).setLength( behindPointDistance);
		participant.getPosition().addScaled2D( goalPos, -1f);

		match.cameraSettings.setPosition( match.pitchState.getPosition());
		match.kickState.controller = null;
		match.setPlayersActive( false);

		//defensive wall
		g = match.scoreboard.goalFor( team.teamSide);
		if (g.centre.distanceTo( ballPos) < 35f) {
			Vec3 kickDirection = VectorPool.acquireCopy( g.centre);
			kickDirection.subtract2D( ballPos);
			Vec3 wallCenter = VectorPool.acquireCopy( ballPos);
			wallCenter.addScaledCopy( kickDirection, 9.15f);
			Vec3 direction = VectorPool.acquire();
			// direction, set to 1.05 units, is the step between wall slots, perpendicular to the
			// line from ball to goal.
			kickDirection.perpendicular( direction);
			direction.setLength2D( 1.05f);

			kickDirection.copyFrom( wallCenter);
			kickDirection.add( direction);

			Vec3 goalLeft = VectorPool.acquireCopy( g.centre);
			Vec3 goalRight = VectorPool.acquireCopy( g.centre);
			if (ballPos.x < GameConfig.pitchCenter.x) {
				goalLeft.x -= 3.66f;
				goalRight.x += 3.66f;
				// The flip comes after the line point was built, so the wall line stays the same.
				// The flip only fixes which way along x the slots advance in each half.
				if (direction.x > 0) {
					direction.scale2D( -1f);
				}
			} else {
				goalLeft.x += 3.66f;
				goalRight.x -= 3.66f;
				if (direction.x < 0) {
					direction.scale2D( -1f);
				}
			}
			// The first slot is where the wall line crosses the line from ball to goalRight.
			// secondarySample is where it crosses the line from ball to goalLeft and marks the
			// end.
			Vec3.lineIntersection( wallCenter, kickDirection, ballPos, goalRight, kickDirection);
			Vec3 secondarySample = VectorPool.acquire();
			Vec3.lineIntersection( wallCenter, kickDirection, ballPos, goalLeft, secondarySample);

			Vec3 sample = VectorPool.acquire();
			int assigned = 0;
			int idx = 1;
			//do the check two times: first only nearby players, then anyone
			boolean firstPass = true;
			do {
				if (!firstPass && assigned >= 6) {
					return;
				}
				MatchPlayer p = team.opponent.orderedPlayers[idx];
				if (!p.isIdle() && p.currentAction != p.behaviour.hold) {
					// sample is scratch, so the player's position is measured without being
					// changed.
					float d2 = sample.copyFrom( p.getPosition()).distanceSquared2D( ballPos);
					// The first pass takes only players within squared distance 120.56039 (about
					// 10.98 units), with no cap on count or slots. The second pass takes anyone
					// else until 6 are assigned in total, the slots pass secondarySample, or index
					// 10 is done. Index 0 is never visited.
					if (!firstPass || d2 < 120.56039f) {
						BallHoldAction blocker = p.behaviour.hold;
						blocker.holdOffset.copyFrom( kickDirection);
						p.setAction( blocker);

						//new start pos
						kickDirection.add( direction);
						assigned++;
					}
				}
				idx++;
				if (idx >= 11) {
					if (!firstPass) {
						return;
					}
					idx = 1;
					firstPass = false;
				}
			} while (firstPass
					|| !(direction.x < 0 && kickDirection.x < secondarySample.x) && !(direction.x > 0 && kickDirection.x > secondarySample.x));
		}
		//end defensive wall
	}

	@Override
	public final void tick() {
		if (!hasNoAction()) {
			if (participant.getPosition().distanceSquared2D( ballPos) < 1f) {
				match.setPlayersActive( true);
				participant.startReceive( 3, ReceiveMode.FULL);
				action.execute();
			}
		}
	}

	@Override
	public final void accept(AbstractBehaviour behaviour) {
		behaviour.handlePass( this);
	}

}
