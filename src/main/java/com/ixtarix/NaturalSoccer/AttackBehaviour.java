/*
 * Drives an attacking outfield player. In decideAction, the player marked as lastSub only hands
 * over his role. A player who can act with the ball close tries, in order: a shot when within 25
 * of the goal line, a pass, a high kick from a corner zone, a dribble, and otherwise moving to the
 * ball. Without the ball, the team's designated receiver tries to cut into its path, one supporter
 * heads to a kick point, and the rest hold formation. handleWithBall is a separate quick kick, and
 * randomThreshold carries over between calls so the shooting chance is drawn once per approach to
 * goal.
 */
package com.ixtarix.NaturalSoccer;

public final class AttackBehaviour extends BallHandlingState {
	/**
	 * decideAction sets this to -1 whenever the ball is 25 or more from the goal, and redraws it
	 * on the next approach.
	 */
	private float randomThreshold = (float)Math.random();

	public AttackBehaviour(MatchEngine context) {
		super(context, (byte)-1);
	}

	@Override
	public final void handleStanding(com.ixtarix.NaturalSoccer.HopAction hopAction) {

	}

	/**
	 * An idle player resets the action. Otherwise, with the ball reachable, stamina under 1.69 and
	 * the ball under 0.74, he kicks. He aims at the goal centre within 13.125 of progress; else at
	 * the team's player from inputState, if that is another player with stamina under 225; else
	 * along his own velocity, with y forced toward the team direction.
	 */
	@Override
	public final void handleWithBall(TackleAction action) {
		if (player.isIdle()) {
			action.reset();
			return;
		}
		boolean canShoot = isBallReachable(false) && (player.stamina < 1.69f && context.pitchState.getPosition().z < 0.74f);
		if (canShoot) {
			Vec3 shot = VectorPool.acquire();
			if (getProgressAlongPitch() < 13.125f) {
				Vec3.subtractInto2D(shot, context.pitchState.getPosition(), context.scoreboard.goalFor(player.team.teamSide).centre);
			} else {
				MatchPlayer receiver = context.inputState.getPlayerFor(player.team);
				if (receiver != null && receiver != player && receiver.stamina < 225f) {
					Vec3.subtractInto2D(shot, context.pitchState.getPosition(), receiver.getPosition());
				} else {
					shot.copyFrom(player.velocity);
					shot.y = Math.abs(shot.y) * player.team.teamSide.direction;
				}
			}
			// Power is 1.1 times the player's speed, cut by how far the kick turns from his run:
			// 90 degrees off halves it, and straight back gives none.
			shot.setLength((float)(1d - (double)Math.abs(player.velocity.signedAngleTo(shot)) / 3.141592653589793d) * (player.velocity.length() * 1.1f));
			shot.z = 2f;
			AbstractBehaviour.perturbVector(shot, 2f, 2f, 2f);
			context.placeBallAndSnap(shot, false);
			context.updateDefenders();
			player.startReceive(0.5f, ReceiveMode.FULL);
			context.pitchState.move(0.1f);
			context.inputState.setBallHolder(player, 0f);
			context.audio.play2(SoundEvent.SHOOT, 1f);
			context.inputState.referenceSpeed = context.ballSpeed;
			context.inputState.scratch.copyFrom(context.pitchState.getPosition());
			MatchPlayer shooter = player;
			MatchPlayer.onBallAction();
			return;
		}
	}

	@Override
	public final void decideAction() {
		// The player matching lastSub hands over to the next role and does nothing else this call.
		if (player.playerNumber == player.team.lastSub) {
			player.team.teamState.assignNextRole(player);
			return;
		}
		boolean acted = false;
		boolean canAct = player.canReceiveBall();
		if (canAct) {
			MatchPlayer current = player;
			MatchPlayer.onBallAction();
			canAct = isBallReachable(true);
			if (canAct) {
				// When canSubstitute is true, the role is reassigned instead of acting.
				boolean contested = player.team.canSubstitute();
				if (contested) {
					player.team.teamState.assignNextRole(player);
				} else {
					MatchPlayer frontPlayer = player.team.opponent.getCaptain();
					MatchPlayer receiver = context.inputState.getPlayerFor(player.team);
					// A receiver the player is ahead of by more than 35 along the team direction
					// is ignored.
					if (receiver != null && (player.getPosition().y - receiver.getPosition().y) * (float)(player.team.teamSide.direction) > 35f) {
						receiver = null;
					}
					// Slow means a 2D speed below 20 (squared below 400); the passes and the
					// corner kick require it.
					boolean ballSlow = context.pitchState.velocity.lengthSquared2D() < 400f;
					if (!ballSlow) {
						Tracker.getInstance().stop();
					}
					Goal goal = context.scoreboard.goalFor(player.team.teamSide);
					float goalDistance = Math.abs(goal.centre.y - context.getBallPosition().y);
					if (goalDistance < 25f) {
						// A new threshold is 0.1 + 0.9*r*r, skewed low: r 0.5 gives 0.325.
						// Shooting is weighed when goalDistance/25 falls below it, e.g. 5 from
						// goal gives 0.2, or when the opponent captain's stamina is under 9.
						if (randomThreshold < 0f) {
							randomThreshold = (float)Math.random();
							randomThreshold *= randomThreshold;
							randomThreshold = 0.1f + 0.9f * randomThreshold;
						}
						Object[] debugArgs = {goalDistance / 25f, randomThreshold};
						Tracker.getInstance().flush();
						if (goalDistance / 25f < randomThreshold || frontPlayer.stamina < 9f) {
							Vec3 centre = goal.centre;
							Vec3 target = VectorPool.acquireCopy(centre);
							// Within 3.66 of the goal centre in x the ball is in line. Otherwise
							// the angle to the nearer post decides: always above 45 degrees, else
							// with probability angle/(pi/2).
							boolean shootable = (Math.abs(context.pitchState.getPosition().x - goal.centre.x) <= 3.66f);
							if (!shootable) {
								// check the angle to the nearer post
								target.x += 3.66f * ((context.pitchState.getPosition().x < GameConfig.pitchCenter.x) ? -1f : 1f);
								target.subtract2D(context.getBallPosition());
								float angle = (float)Math.atan(Math.abs(target.y) / Math.abs(target.x));
								Object[] angleArgs = {Math.toDegrees(angle)};
								Tracker.getInstance().flush();
								shootable = ((double)angle > Math.toRadians(45d) || (double)angle > 1.5707963267948966d * Math.random());
								if (!shootable) {
									Tracker.getInstance().stop();
								}
							}
							if (shootable) {
								target.setZero();
								float goalY = centre.y;
								float depth = goal.side.direction;
								// Target y is 2.21 past the goal centre along goal.side.direction
								// when the ball is within 7.32 of mid-width, and 0.53 otherwise.
								target.y = ((MathUtils.isInRange(context.pitchState.getPosition().x, GameConfig.pitchCenter.x - 7.32f, GameConfig.pitchCenter.x + 7.32f) ? 2f : 0.32f) + 0.21f) * depth + goalY;
								// Lanes are tried at 2.44, then 1.22, either side of x 34,
								// starting on the side away from the goalkeeper's half. If all of
								// them are blocked the centre is tried, and only if that is also
								// blocked is no shot taken.
								float sideSign = (player.team.opponent.getGoalkeeper().getPosition().x < 34f) ? 1f : -1f;
								// look for a free lane, from the corners inwards
								int i = 2;
								while (i > 0) {
									float offset = 1.22f * i * sideSign;
									target.x = 34f + offset;
									boolean freeLane = !BallPossession.isPathBlocked(context.getBallPosition(), target, context.pitchPlayers.players, player);
									if (freeLane) {
										break;
									}
									target.x = 34f - offset;
									boolean freeOtherLane = !BallPossession.isPathBlocked(context.getBallPosition(), target, context.pitchPlayers.players, player);
									if (freeOtherLane) {
										break;
									}
									i--;
								}
								if (i == 0) {
									target.x = 34f;
									boolean freeCentre = !BallPossession.isPathBlocked(context.getBallPosition(), target, context.pitchPlayers.players, player);
									if (freeCentre) {
										i = 1;
									}
								}
								if (i > 0) {
									target.subtract2D(context.pitchState.getPosition());
									setShotVector(target);
									// The ball counts as high when it is above the player's ball
									// distance.
									context.placeBallAndSnap(target, context.pitchState.getPosition().z > player.getBallDistance());
									context.updateDefenders();
									player.startReceive(0.5f, ReceiveMode.FULL);
									context.pitchState.move(0.1f);
									context.inputState.setBallHolder(player, 0f);
									context.audio.play2(SoundEvent.SHOOT, 1f);
									context.inputState.referenceSpeed = context.ballSpeed;
									context.inputState.scratch.copyFrom(context.pitchState.getPosition());
									MatchPlayer shooter = player;
									MatchPlayer.onBallAction();
									acted = true;
								}
							} else if (ballSlow) {
								// A pass needs a receiver with stamina between 4 and 225; from a
								// corner zone it is tried only 70% of the time. If no pass
								// happens, the high kick follows.
								boolean passable = receiver != null && receiver.stamina > 4f && receiver.stamina < 225f && (!isBallOutOfReach() || Math.random() > 0.30000001192092896d);
								if (passable) {
									acted = tryPass(player, receiver, false);
								}
								if (!acted) {
									shootAtGoal();
									acted = true;
								}
							}
						}
					} else {
						randomThreshold = -1f;
					}
					// A pass is also tried when the opponent captain's stamina is under 16 and the
					// receiver's is over 25.
					if (!acted && frontPlayer.stamina < 16f && receiver != null && receiver.stamina > 25f && ballSlow) {
						acted = tryPass(player, receiver, false);
					}
					if (!acted && isBallOutOfReach() && ballSlow) {
						shootAtGoal();
						acted = true;
					}
					// With stamina under 0.36 the player dribbles at jumpSpeed. He goes straight
					// at the goal centre when the ball is 64 or more from the captain-to-goal
					// segment, and sideways around the captain otherwise.
					if (!acted && player.stamina < 0.36f) {
						Vec3 dribble = VectorPool.acquire();
						if (!(context.pitchState.getPosition().distanceToSegment(frontPlayer.getPosition(), goal.centre) < 64f)) {
							Vec3.subtractInto2D(dribble, context.pitchState.getPosition(), goal.centre);
						} else {
							// dribble sideways past the player in the way
							Vec3 dodge = VectorPool.acquireCopy(frontPlayer.getPosition());
							// The dodge point is 4 to the far side of the captain plus noise, with
							// y set to 2 along the team direction. Beyond x 60 or below x 8 the
							// sideways part turns inward and drops to 30%, with a 20% chance that
							// y reverses.
							dodge.x += 4f * ((frontPlayer.getPosition().x > context.pitchState.getPosition().x) ? -1f : 1f) + MathUtils.nextGaussianWithin(1f);
							Vec3.subtractInto2D(dribble, context.pitchState.getPosition(), dodge);
							dribble.y = 2f * player.team.teamSide.direction;
							// A dodge still heading toward the captain's side is reversed and cut
							// to a fifth.
							if ((frontPlayer.getPosition().x - context.getBallPosition().x) * dribble.x > 0f) {
								dribble.x *= -0.2f;
							}
							if (context.pitchState.getPosition().x > 60f) {
								dribble.x = -Math.abs(dribble.x) * 0.3f;
								if (Math.random() > 0.8d) {
									dribble.y = -dribble.y;
								}
							} else if (context.pitchState.getPosition().x < 8f) {
								dribble.x = Math.abs(dribble.x) * 0.3f;
								if (Math.random() > 0.8d) {
									dribble.y = -dribble.y;
								}
							}
						}
						dribbleTo(dribble, player.motion.jumpSpeed);
						acted = true;
					}
					if (!acted) {
						moveToBall(!player.isReceiving());
						return;
					}
				}
			} else if (!context.inputState.hasBallHolder()) {
				if (player == player.team.designatedReceiver) {
					// try to cut into the ball's path
					boolean intercepting = false;
					// Cutting in requires canSubstitute to be false and a distance to goal above
					// 0.2.
					canAct = !player.team.canSubstitute() && context.inputState.getDistanceToGoal() > 0.2f;
					if (canAct) {
						Vec3 meetPoint = VectorPool.acquire();
						// The meet point is the player's projection onto the ball's line. There
						// the ball must be below 0.74 and arrive before the player at normal
						// speed, while a 1.4x sprint must still beat it, take under 0.12, and have
						// no opponent in the path.
						canAct = Vec3.projectOntoLine(meetPoint, context.pitchState.getPosition(), context.pitchState.velocity, player.getPosition());
						if (canAct) {
							Vec3 ballAtMeet = VectorPool.acquire();
							float ballTime = MathUtils.estimateTimeWithVelocity(context.pitchState.getPosition(), meetPoint, context.pitchState.velocity);
							context.ballPhysics.spring.positionAt(context.ballPhysics.accumulator + ballTime, ballAtMeet);
							canAct = ballAtMeet.z < 0.74f && MathUtils.estimateTimeWithSpeed(player.getPosition(), meetPoint, player.motion.forwardSpeed) > ballTime;
							if (canAct) {
								float sprintTime = MathUtils.estimateTimeWithSpeed(player.getPosition(), meetPoint, player.motion.forwardSpeed * 1.4f);
								canAct = sprintTime < ballTime && sprintTime < 0.120000005f && !BallPossession.isPathBlocked(player.getPosition(), meetPoint, player.team.opponent.players, null, GameConfig.gravityScale * 2f);
								if (canAct) {
									Vec3.subtractInto2D(ballAtMeet, player.getPosition(), meetPoint);
									player.velocity.copyFrom(ballAtMeet);
									// The player runs at the meet point under a 0.3 tackle action.
									player.setAction(player.behaviour.tackle.begin(0.3f));
									intercepting = true;
								}
							}
						}
					}
					if (!intercepting) {
						// Without an intercept, anyone but the intended receiver waits until ball
						// speed exceeds the reference speed stored at the last kick by
						// 0.1/radarSize.
						if (context.inputState.intendedReceiver != player && context.ballSpeed - context.inputState.referenceSpeed < 0.1f / GameConfig.radarSize) {
							return;
						}
						moveToBall(!player.isReceiving());
					}
				} else {
					MatchPlayer self = player;
					int teamIndex = player.team.index;
					MatchPlayer supporter;
					// A NaN kick point means this team has none. Otherwise the second player in
					// teamPlayers is the supporter, or the third if the second is the goalkeeper,
					// and only he goes to the kick point.
					if (Float.isNaN(context.inputState.kickPoints[teamIndex].x)) {
						supporter = null;
					} else {
						supporter = context.inputState.teamPlayers[teamIndex][1];
						if (supporter == supporter.team.getGoalkeeper()) {
							supporter = context.inputState.teamPlayers[teamIndex][2];
						}
					}
					if (self == supporter) {
						steerTo(context.inputState.kickPoints[player.team.index], player.motion.forwardSpeed);
					} else {
						moveToFormation();
					}
				}
			} else {
				moveToFormation();
			}
		} else {
			// A player who cannot receive slows.
			getDecelTarget();
		}
	}

	/**
	 * Aims at x 34, at y 95 down-field or 10 up-field, moving to the midpoint with the ball when
	 * the ball is already past that y, plus noise of 2. The sideways part is raised to at least 20
	 * and scaled to about 0.65, and height is about half of it. A ball 5 to the side of 34 gets x
	 * 20*0.65 = 13 and z 6.5 before noise, while a ball exactly at x 34 keeps no sideways part and
	 * no height.
	 */
	private void shootAtGoal() {
		Vec3 target = VectorPool.acquire();
		target.x = 34f;
		target.y = ((player.team.teamSide == FieldSide.DOWN_FIELD) ? 95f : 10f);
		float ballY = context.pitchState.getPosition().y;
		if (player.team.teamSide == FieldSide.UP_FIELD) {
			if (ballY < target.y) {
				target.y = (ballY + target.y) / 2f;
			}
		} else if (ballY > target.y) {
			target.y = (ballY + target.y) / 2f;
		}
		target.y += MathUtils.nextGaussianWithin(1f) * 2f;
		target.subtract(context.pitchState.getPosition());
		float minLateral = 20f;
		if (Math.abs(target.x) < minLateral) {
			target.x = Math.signum(target.x) * minLateral;
		}
		target.x *= 0.65f + MathUtils.nextGaussianWithin(1f) * 0.2f;
		target.z = Math.abs(target.x) * (0.5f + MathUtils.nextGaussianWithin(1f) * 0.1f);
		context.placeBallAndSnap(target, false);
		context.updateDefenders();
		player.startReceive(1f, ReceiveMode.FULL);
		context.pitchState.move(0.1f);
		context.inputState.setBallHolder(player, 0f);
		context.audio.play2(SoundEvent.SHOOT, 1f);
		MatchPlayer shooter = player;
		MatchPlayer.onBallAction();
	}
}
