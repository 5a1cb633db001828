/*
 * Controls a goalkeeper from frame to frame: prepare hands the behaviour to the player's current
 * action, and the overridden handlers answer each action, mostly by returning to the guard spot
 * from computeGuardPosition. decideAction does most of the work. Without the ball it predicts lobs
 * and ground shots by intersecting the ball's travel line with the goal line and with the goalie's
 * own line, grades the danger, and then steers, dives or jumps. It then calls attemptSave, which
 * parries, tips, catches or boxes the ball. With the ball it pins the ball at the goalie's feet
 * and clears, passes or follows gamepad input. Scratch vectors come from VectorPool throughout.
 */
package com.ixtarix.NaturalSoccer;

/**
 * Specialized AI for goal keeping.
 */
public final class GoalieAI extends AbstractBehaviour {

	/**
	 * Output of solveHeightTimes, reused on every decideAction call; only index 1 is read, as the
	 * impact time.
	 */
	private final float[] buffer;
	
	public GoalieAI(MatchEngine context) {
		super(context, (byte) -1);
		new FixedIntervalTimer(5f);
		this.buffer = new float[2];
	}

	@Override
	public final void prepare() {
        // The current action receives this behaviour through accept, which is the entry point for
        // the handler overrides below.
        this.player.currentAction.accept(this);
    }

	/**
	 * Default reaction in most handlers: fill a pooled vector with the guard spot and steer there
	 * at full forward speed.
	 */
	private void moveToGoalLine() {
		final Vec3 target = VectorPool.acquire();
		computeGuardPosition(this.context, this.player, target);
		steerTo(target, this.player.motion.forwardSpeed);
	}
	
	/**
	 * Computes the guard position for a goalie.
	 * 
	 * @param host
	 *            the game host state
	 * @param p
	 *            the player 
	 * @param dst the destination vector to store the result into
	 */
	public static void computeGuardPosition(MatchEngine host, MatchPlayer p, Vec3 dst) {
		// The guarded goal is looked up with the opposite of the team's side, as
		// computeOutfieldPosition and isInGoalArea also do.
		final Goal goal = host.scoreboard.goalFor(p.team.teamSide.opposite());
		final Vec3 ballPosition = host.inputState.scratch;
		// need to block the goal opening relative to the ball position on the long axis
		final float xOffset = MathUtils.clamp(ballPosition.x - goal.centre.x, -8.66f, 8.66f);
		// The clamped ball offset is scaled by 6.32/17.32 around pitchCenter.x, not around the
		// goal centre, so the result stays within ±3.16. Example: ball 4 right of the goal centre
		// gives 4/17.32*6.32 ≈ 1.46 right of pitch centre.
		final float offsetX = GameConfig.pitchCenter.x + (xOffset / 17.32f) * 6.32f;
		// the goalie takes guard on a line 0.5m off goal, but moves further out
		// the further the ball is away from the goal
		final float yBall = goal.centre.y;
		// The y distance is normalised to 0..1, and anything beyond 105 counts as 1.
		final float yDiff = MathUtils.clamp(Math.abs(ballPosition.y - yBall), 0f, 105f) / 105f;
		// Quadratic growth keeps the goalie near the line until the ball is far away. Example:
		// yDiff 0.5 gives 0.5 + 0.25*16.5 = 4.625, and the maximum is 17.
		final float yOffset = 0.5f + yDiff * yDiff * 16.5f;
		// team direction sets the sign of the step out from the goal centre, and z is always 0.
		dst.set(offsetX, yBall + yOffset * p.team.teamSide.direction, 0f);
	}
	
	@Override
	public final void handleKick(MoveAction action) {
		moveToGoalLine();
	}

	@Override
	public final void handleDribble(ShootState event) {
		// Another player on the ball makes the goalie guard. When the goalie himself has the ball
		// and no action has been chosen yet, he decides a kick or pass here.
		if (this.player != event.participant) {
			moveToGoalLine();
		} else if (event.hasNoAction()) {
			// Teams with sub rules read their controllers' gamepads. Otherwise a timed random
			// choice is made.
			if (this.player.team.hasSubRules()) {
				// Once stateTimer passes 5, a random kick is forced whatever the gamepads show.
				if (this.context.stateTimer > 5f) {	
					kickBall(event);
				} else {
					// Every controller is consulted and a later match overwrites event.action, so
					// the last one producing a pass or kick decides.
					for (final PlayerBrain p : this.player.team.subRules) {
						final Gamepad ai = p.player2;
						// A non-NaN value is read as the shoot release strength and is capped at 1
						// before use.
						final float shootChance = ai.getReleaseDurationClamped(ActionType.SHOOT, 1f);
						if (ai.isJustPressed(ActionType.PASS)) {	
							final Vec3 target = VectorPool.acquire();
							ai.computeVector(this.context.cameraSettings, target);
							// A null receiver leaves event.action unchanged for this controller.
							final MatchPlayer recv = findPassReceiver(target);
							if (recv != null) {
								event.action = event.kickAction.configure(this.player, recv, false);
							}
						} else if (!Float.isNaN(shootChance)) {
							final Vec3 target = VectorPool.acquire();
							ai.computeVector(this.context.cameraSettings, target);
							if (target.isZero2D()) {
								// A centred stick still shoots forward: x is random in [-0.2, 0.2]
								// and y is the team direction.
								target.set((float) (0.2 - Math.random() * 0.4), this.player.team.teamSide.direction, 0f);
							}
							target.normalize();
							// move the target up a bit to kick upwards
							target.z = 0.5f;
							setShotPower(target, Math.min(shootChance, 1f));
							event.action = event.navigator.start(target, this.player, null);
						}
					}
				}
			} else {
				// The AI team waits 3 time units, then kicks 70% of the time (random above 0.3)
				// and otherwise tries a forward pass.
				if (this.context.stateTimer > 3f) {
					if (Math.random() > 0.3f) {
						kickBall(event);
					} else {
						// pass with a very simple algorithm
						final Vec3 kickTarget = 
						   VectorPool.acquireXY(0f, this.player.team.teamSide.direction);
						// The pass direction starts as straight forward and is perturbed before
						// the receiver search.
						perturbVector(kickTarget, 0.7f, 0f, 0f);
						final MatchPlayer recv = findPassReceiver(kickTarget);
						if (recv != null) {
							event.action = event.kickAction.configure(this.player, recv, false);
						}
					}
				}
			}
		} else if (!event.hasNoAction()) {
			// The goalie is the participant and an action is already set, so he follows the ball.
			chaseBall();
		}
	}

	@Override
	public final void handlePass(MarkState event) {
		moveToGoalLine();
	}

	@Override
	public final void handleShot(DribbleState event) {
		final Vec3 target = VectorPool.acquire();
		// Unlike the other handlers, a shot uses the outfield spot beside the goal centre rather
		// than the guard line.
		computeOutfieldPosition(this.context, this.player, target);
		steerTo(target, this.player.motion.forwardSpeed);
	}

	@Override
	public final void handleSave(KickOffState event) {
		moveToGoalLine();
	}

	@Override
	public final void handleTackle(ChaseState event) {
		// The idle logic runs only while no action is set; otherwise the goalie returns to guard.
		if (event.hasNoAction()) {
			if (this.player.team.hasSubRules()) {
				for (final PlayerBrain p : this.player.team.subRules) {
					final Gamepad ai = p.player2;
					// The first controller whose stick is off centre decides a sideways dive with
					// x equal to the stick x times 10; the return skips the receive fallback.
					if (!ai.isStickCentered()) {
						final Vec3 v = VectorPool.acquire();
						ai.computeVector(this.context.cameraSettings, v);
						// the goalie moves only left / right in the goal when idle
						final Vec3 moveTarget =  VectorPool.acquireXY(v.x * 10f, 0f);
						this.player.setAction(this.player.behaviour.dive.startDive(moveTarget));
						return;
					}
				}
				this.player.startReceive(0.5f, ReceiveMode.FULL);
			} else {
				// in 80% of the cases the player moves about along the goal line
				final float rand = (float) Math.random();
				// A random draw up to 0.2 makes the goalie wait in receive mode. Above 0.2 he
				// dives sideways along the line.
				if (rand <= 0.2f) {
					this.player.startReceive(0.5f, ReceiveMode.FULL);
				} else {
					// Draws in (0.2, 0.6] go negative and above 0.6 positive. Example: 0.45 gives
					// -1, so the move is -(2..10).
					final float sign = rand <= 0.6f ? -1f : 1f;				
					final float lineMovement = 
							(float) (sign * (2 + Math.random() * 8));
					this.player.setAction(
					   this.player.behaviour.dive.startDive(VectorPool.acquireXY(lineMovement, 0f)));
				}
			}
		} else {
			moveToGoalLine();
		}
	}
	
	// impossible for goalie
	@Override
	public final void handleStanding(HopAction action) {
		// The goalie never enters this state through these handlers; reaching it throws.
		throw new IllegalStateException("Goalies never do headers (yet)!");
	}

	// impossible for goalie
	@Override
	public final void handleWithBall(TackleAction action) {
		// Throws for the same reason as handleStanding.
		throw new IllegalStateException("Goalies never do sliding tackles (yet)!");
	}
	
	@Override
	public final void decideAction() {
		// On this path only getInterceptTarget runs, and attemptSave is skipped.
		if (this.context.isMoving()) {
			getInterceptTarget();
		} else if (!this.player.isBallHolder()) {
			// keep the goalie in goal (in case other players invading the goal area)
			if (this.context.inputState.getDistanceToGoal() < GameConfig.airResistance) {
				moveToGoalLine();
			} else if (this.player.canReceiveBall()) {
				boolean attemptSave = false;
				final BallTrajectory th = this.context.ballPhysics.spring;
				// A trajectory peaking above 2.6 is checked first. The second solution of the 2.6
				// height crossing is taken as the impact time.
				if (th.maxHeight > 2.6f) {
					// JUMP ALERT
					th.solveHeightTimes(2.6f, this.buffer);
					final Vec3 predictPos = VectorPool.acquire();
					final float impactTime = this.buffer[1];
					th.positionAt(impactTime, predictPos);
					if (isInGoalArea(predictPos)) {
						final float moveTime = MathUtils.estimateTimeWithSpeed(
							this.player.getPosition(), predictPos,
							this.player.motion.forwardSpeed);
						// divide dive duration by two because we "only" need to get into a ready 
						// position, e.g. 'waiting' by starting a dive animation early 
						final float diveTime = GameConfig.flightDuration / 2f; 
						// impactTime is on the same clock as ballPhysics.accumulator, so the
						// difference is the time left.
						final float timeToImpact = impactTime - this.context.ballPhysics.accumulator;
						// move or dive into the predicted direction?
						if (this.player.getPosition().distanceSquared2D(predictPos) < 0.09f 
							|| moveTime * 1.1 + diveTime < timeToImpact) {
							// With no time left beyond half a flight he jumps now; otherwise he
							// first runs to the predicted point.
							if (timeToImpact <= diveTime) {
								this.player.setAction(this.player.behaviour.jump.launch()); 
							} else {
								steerTo(predictPos, this.player.motion.forwardSpeed);								
							}
							// Marks the lob as handled so the ground-shot analysis below is
							// skipped.
							attemptSave = true;
						}
					}
				}
				if (!attemptSave) {
					// the ball moving away from the own goal
					if (Math.signum(this.context.pitchState.velocity.y) == this.player.team.teamSide.direction) {
						moveToGoalLine();
					} else {
						final float ballGoalDist = 
								Math.abs(this.context.pitchState.getPosition().y - this.player.getPosition().y);
						// The ball must be within 35 in y and cover that gap in under 3 at its
						// current y speed. Example: 30 at 12 per unit is 2.5, which passes. A zero
						// y speed gives Infinity or NaN, and the test fails.
						if (ballGoalDist < 35f && Math.abs(ballGoalDist / this.context.pitchState.velocity.y) < 3f) {
							final Goal goal = this.getFormationPoint();
							final Vec3 leftPost = goal.leftInside;
							final Vec3 rightPost = goal.rightInside;
							final Vec3 ball2 = VectorPool.acquire();
							// Ball position minus velocity is the point one time unit back, so
							// together with the current position it gives the travel line.
							aimAtBall(ball2);
							final Vec3 currIntersection = VectorPool.acquire();
							// Intersects the travel line with the line through the two inside
							// posts. A false result leads to the fallback at the end of this
							// block.
							if (Vec3.lineIntersection(leftPost, rightPost, 
								this.context.getBallPosition(), ball2, currIntersection)) {
								DangerLevel danger = DangerLevel.NONE;
								// HIGH within 1 outside either inside post, LOW within 2.5, NONE
								// beyond. Example: rightPost.x + 1.8 is LOW.
								if (currIntersection.x > leftPost.x - 1f 
									&& currIntersection.x < rightPost.x + 1f) {
									danger = DangerLevel.HIGH;
								} else if (currIntersection.x > leftPost.x - 2.5f 
									&& currIntersection.x < rightPost.x + 2.5f) {
									danger = DangerLevel.LOW;
								} 
								// Publishes the grade in the Tracker data under "goalieDanger".
								Tracker.getInstance().getData().put("goalieDanger", danger);
							
								// Chooses between the two branches by comparing the sign of
								// (goalie y − ball y) with the team direction.
								if (Math.signum(this.player.getPosition().y - this.context.pitchState.getPosition().y) == 
									this.player.team.teamSide.direction) {
									// canCatchBall steers the goalie whenever it returns true, so
									// every call in these conditions may issue a move; it is
									// evaluated before the danger check.
									if (!canCatchBall() && danger != DangerLevel.NONE) {
										// emergency!
										final float time = 
												this.context.ballPhysics.spring.timeToReachY(
												   goal.centre.y);
										final Vec3 velocity = VectorPool.acquire();
										// The vector holds the predicted position where the ball
										// reaches the goal centre's y; its z is the height there.
										this.context.ballPhysics.spring.positionAt(time, velocity);

										// still shoot high?
										if (velocity.z <= 2.44f) { 
											// wait for gravity to pull the ball down to reach the player
											moveToBall(true);
										} else {
											getInterceptTarget();
										}
									} else if (!canCatchBall()) {
										moveToGoalLine();
									}
								} else {
									// Overwrites currIntersection with the crossing of the travel
									// line and the goalie's own horizontal line.
									projectOnGoalieLine(currIntersection, ball2);

									final float ballTime = MathUtils.estimateTimeWithVelocity(
											this.context.pitchState.getPosition(), currIntersection, 
												this.context.pitchState.velocity);
									final float deltaX = 
											Math.abs(this.player.getPosition().x - currIntersection.x); 
									// same as above, divide by two because we only need to "prepare"...
									final float flyTime = GameConfig.flightDuration / 2f;
									final float normalMoveTime = deltaX / this.player.motion.forwardSpeed;
									// time needed when darting sideways
									final float nearMoveTime = deltaX / 7.392f;
									// With time to walk plus half a flight, HIGH danger steers to
									// the crossing; lower grades try to intercept, in both cases
									// only if canCatchBall did not already take over.
									if (normalMoveTime + flyTime <= ballTime) {
										if (danger == DangerLevel.HIGH) {
											if (!canCatchBall()) {
												steerTo(currIntersection, this.player.motion.forwardSpeed);
											}
										} else if (!canCatchBall()) {
											getInterceptTarget();
										}
									} else {									
										if (danger != DangerLevel.NONE) {
											final float time = 
													this.context.ballPhysics.spring.timeToReachY(
													   goal.centre.y);
											final Vec3 velocity = VectorPool.acquire();
											this.context.ballPhysics.spring.positionAt(time, velocity);

											// still shoot high?
											if (velocity.z > 2.6f) {
												if (velocity.z < 4.1f 
													&& velocity.distanceSquared2D(this.player.getPosition()) < 4) {
													this.player.setAction(this.player.behaviour.jump.launch());
												} else {
													getInterceptTarget();
												}
											} else if (danger == DangerLevel.HIGH && !(nearMoveTime <= ballTime)) {
												this.player.setAction(this.player.behaviour.dive);
												// dart sideways towards the intersection
												final float dart = MathUtils.clamp((currIntersection.x - 
														this.player.getPosition().x) / ballTime, -10.56f, 10.56f);
												this.player.behaviour.dive.startDive(
													VectorPool.acquireXY(dart, 0f));															
											} else {										
												steerTo(currIntersection, this.player.motion.forwardSpeed);
												// Within about 0.45 of the crossing (0.2 squared),
												// and with the ball arriving before half a flight,
												// the height at arrival is checked; above 1.85 he
												// jumps.
												if (this.player.getPosition().distanceSquared2D(currIntersection) 
													< 0.2f && ballTime < GameConfig.flightDuration / 2f) {
													final Vec3 atIntercept = VectorPool.acquire();
													// Here the time is added to accumulator, matching
													// the absolute clock used by positionAt above.
													this.context.ballPhysics.spring.positionAt(
														this.context.ballPhysics.accumulator + ballTime, atIntercept);
													if (atIntercept.z > 1.85f) {
														this.player.setAction(this.player.behaviour.jump.launch());
													} 
												}
											}
										} else if (!canCatchBall()) {
											moveToGoalLine();
										}
									}
								}
							} else if (!canCatchBall()) {
								moveToGoalLine();
							}
						} else if (!canCatchBall()) {
							moveToGoalLine();
						}
					}
				}
			} else {
				// A goalie who cannot receive the ball only decelerates.
				getDecelTarget();
			}			
			// Runs on every tick after positioning, for any goalie on this branch who is not
			// holding the ball.
			attemptSave();
		} else {
			final float speed = this.player.motion.forwardSpeed * 0.9f;
			// Decelerates when faster than 90% of forward speed (compared squared) or when the
			// ball is at least 0.8 away.
			if (this.player.velocity.lengthSquared() > speed * speed || this.player.getBallDistance() < 0.8f) {	
				getDecelTarget();
			} else {
				if (this.player.team.teamSide == FieldSide.DOWN_FIELD) {
					if (this.player.getPosition().y < 14.849999f) {
						// set zeroes x and z. y grows by 6 × kickPower each tick while the goalie
						// is below 14.85 (90.15 mirrors this for the other side).
						this.player.velocity.set(0f, this.player.velocity.y + 6f * this.context.kickPower, 0f);
					} else {
						getDecelTarget();
					}
				} else {
					if (this.player.getPosition().y > 90.15f) {
						this.player.velocity.set(0f, this.player.velocity.y - 6f * this.context.kickPower, 0f);
					} else {
						getDecelTarget();
					}	
				}
			}
			if (!this.player.isReceiveTimedOut()) {
				// Pins the ball before any clearance below replaces its motion.
				holdPosition();

				final float ballDist = this.player.getBallDistance();
				// only kick when the team is spread out or the goalie moved away from the ball
				final boolean shouldShoot =
					this.player.team.getDistanceFromOwnGoal() > 25f && this.player.team.getSpreadDepth() > 9f || ballDist > 10f;
				if (this.player.team.hasSubRules()) {
					// Sub-rule teams clear automatically only beyond 5. Otherwise the first
					// controller giving a pass or shot acts, and break stops the loop.
					if (ballDist > 5f && shouldShoot) {
						shoot();
					} else {
						for (final PlayerBrain p : this.player.team.subRules) {
							final Gamepad ai = p.player2;
							final float shootChance = ai.getReleaseDurationClamped(ActionType.SHOOT, 1f);
							if (ai.isJustPressed(ActionType.PASS)) {
								final Vec3 target = VectorPool.acquire();
								ai.computeVector(this.context.cameraSettings, target);
								final MatchPlayer recv = findPassReceiver(target);
								if (recv != null) {
									tryPass(this.player, recv, false);
									// A short 0.3 window in NO_BALL_RECEIVING mode follows the
									// pass.
									this.player.startReceive(0.3f, ReceiveMode.NO_BALL_RECEIVING);
									this.context.setPlayersActive(true);
									break;
								}
							} else if (!Float.isNaN(shootChance)) {
								final Vec3 target = VectorPool.acquire();
								ai.computeVector(this.context.cameraSettings, target);
								if (target.isZero2D()) {
									target.set((float) (0.2 - Math.random() * 0.4), this.player.team.teamSide.direction, 0f);
								}
								if (Math.signum(target.y) != Math.signum(this.player.team.teamSide.direction)) {
									// Forces the clearance to head in the team direction even if
									// the stick points backwards.
									target.y = -target.y;
								}
								target.normalize();
								// move the target up a bit to kick upwards
								target.z = 0.7f;
								// Scales the length to 15–27 before it is handed to placeBall;
								// spin is random in 0.3–0.6.
								setClearancePower(target, Math.min(shootChance, 1f));
								this.context.placeBall(target);
								BallEffects.applySpin(target, (float) (Math.random() * 0.3 + 0.3),  this.context.pitchState);
								this.player.startReceive(0.3f, ReceiveMode.FULL);
								this.context.audio.play2(SoundEvent.SHOOT, 1f);
								this.context.setPlayersActive(true);
								break;
							}
						}
					}
				} else if (ballDist > 3f && shouldShoot) {
					// clear the ball in 70% of the cases
					if (Math.random() > 0.3f) {
						shoot();
					} else {
						// pass with a very simple algorithm
						final MatchPlayer recv = this.context.inputState.getPlayerFor(this.player.team);
						if (recv != null) {
							tryPass(this.player, recv, false);
							this.player.startReceive(0.3f, ReceiveMode.NO_BALL_RECEIVING);
							this.context.setPlayersActive(true);
						}
					}
				}
			} else {
				attemptSave();
			}
		}
	}

	private void kickBall(ShootState event) {
		final Vec3 kickTarget = VectorPool.acquire();
		kickTarget.set(0f, this.player.team.teamSide.direction, 0.7f);
		setShotPower(kickTarget, (float) Math.random());
		// The perturbation is applied after scaling to 15–25, so the final length is not fixed by
		// setShotPower alone.
		perturbVector(kickTarget, 3f, 1f, 1f);
		event.action = event.navigator.start(kickTarget, this.player, null);
	}
	
	private static void setShotPower(Vec3 velocity, float baseFactor) {
		// baseFactor 0..1 maps to a length of 15..25. Example: 0.5 gives 20.
		velocity.setLength(15f + 10f * baseFactor);
	}
	
	private void shoot() {
		// clear the ball using a random kick power
		final Vec3 kickTarget = VectorPool.acquire();
		kickTarget.set(0f, this.player.team.teamSide.direction, 0.7f);
		setClearancePower(kickTarget, (float) Math.random());
		perturbVector(kickTarget, 4f, 1f,  1f);
		this.context.placeBallAndSnap(kickTarget, false);
		BallEffects.applySpin(kickTarget, (float) (Math.random() * 0.3 + 0.3),  this.context.pitchState);
		this.context.inputState.setBallHolder(null, 0f);
		this.player.startReceive(0.5f, ReceiveMode.NO_BALL_RECEIVING);
		this.context.audio.play2(SoundEvent.SHOOT, 1f);
		this.context.setPlayersActive(true);
	}
	
	private static void setClearancePower(Vec3 velocity, float baseFactor) {
		// Clearances range from 15 to 27, longer than shots. Example: 0.5 gives 21.
		velocity.setLength(15f + 12f * baseFactor);
	}
	
	/**
	 * Called on every tick while the goalie holds the ball: moves it to his xy at height 0.16 with
	 * zero velocity and keeps him as holder.
	 */
	private void holdPosition() {
		final Vec3 ballPos = VectorPool.acquireCopy(this.player.getPosition());
		ballPos.z = 0.16f;
		this.context.moveBall(ballPos, Vec3.ZERO);
		this.context.inputState.setBallHolder(this.player, 0f);		
	}
	
	private void attemptSave() {
		// Requires no possession, ball height below getTopSpeed() as compared here, stamina under
		// 0.64 and an open receive window.
		if (!this.player.isBallHolder()
				&& this.context.pitchState.getPosition().z < this.player.getTopSpeed()
				&& this.player.stamina < 0.64000005f
				// allow saves only in receive time
				&& this.player.isReceiving()) {
			final Vec3 velocity = this.context.pitchState.velocity;
			final float ballSpeed = velocity.length();
			final float invHoleTime = this.context.inputState.getDistanceToGoal();
			final float ballDist = Math.abs(
					this.player.getPosition().x - this.context.pitchState.getPosition().x) / 0.8f; 
			final boolean lowShotOnGoal =
					this.player.team.teamSide.direction == 
						Math.signum(velocity.y);
			// reach of the hands, depending on the elevation of the goalie
			final float handHeight = 
				(1.85f + this.player.getPosition().z) / 1.85f * 0.92499995f + 1.3f;
			final boolean isDiving = this.player.currentAction == this.player.behaviour.jump;					
			// Deflects for a low shot on goal when not jumping, or when any catch condition fails
			// (gap, a random threshold in (0.4, 0.6], or height) and the ball speed is at least
			// 15, or 20 while jumping.
			if (lowShotOnGoal && !isDiving
					|| (!(ballDist < 0.8f) || !(invHoleTime > 0.6 - Math.random() * 0.2f)
						|| !(this.context.pitchState.getPosition().z < handHeight))
					// deflections only for high speed balls
					&& !(ballSpeed < (isDiving ? 20 : 15))) {
				// deflect the ball
				final Vec3 dest = VectorPool.acquireCopy(velocity);
				if (this.context.pitchState.getPosition().z < handHeight) {
					final Vec3 sourceNormal = VectorPool.acquire();
					sourceNormal.y = velocity.y < 0f ? 1 : -1;
					final float angle = Math.abs(sourceNormal.signedAngleTo(dest));
					if (!Float.isNaN(angle)) {
						// Bounce falls with the gap: 1.3 at 0, 0.975 at 0.5, 0 at 1.
						final float bounce = 1.3f - ballDist * ballDist * 1.3f;
						final float playerSign = Math.signum(this.player.velocity.x);
						Plane.pushOut(sourceNormal, dest, bounce);
						dest.scale(1f - angle * 0.2f);
						// Weak bounces against the goalie's sideways motion flip x, and then
						// 0.13–0.53 of his x velocity is added.
						if (bounce < 1f && Math.signum(velocity.x) != playerSign) {
							dest.x = -dest.x;
						}
						dest.x += this.player.velocity.x * (0.33f + MathUtils.randomBetween(-1f, 1f) * 0.2f);
					}
					this.context.audio.play2(SoundEvent.AUDIENCE_NEAR_MISS, 0.25f + ballDist / 0.5f);
				} else {
					// ball just above the hands: only the fingertips reach it
					final float overHeight = this.context.pitchState.getPosition().z - handHeight;
					// More than 0.32 over the hands is out of reach; the method returns without
					// touching the ball.
					if (overHeight > 0.3199997f) {
						return;
					}
					// Touch runs 0.1..1 and damping is its square. Example: 0.16 over gives touch
					// 0.55 and damping about 0.30; half of the lost horizontal speed is added to
					// z.
					final float touch = overHeight / 0.3199997f * 0.9f + 0.1f;
					final float damping = touch * touch;
					final Tracker log = Tracker.getInstance();
					final Object[] traceArgs = {damping, overHeight / 0.3199997f};
					log.flush();
					final float horizontalSpeed = dest.length2D();
					dest.setLength2D(horizontalSpeed * damping);
					dest.z = horizontalSpeed * (1f - damping) * 0.5f + dest.z;
					dest.x += this.player.velocity.x * (0.2f + MathUtils.randomBetween(-1f, 1f) * 0.1f);
					this.context.audio.play2(SoundEvent.AUDIENCE_NEAR_MISS, damping / 2f + 0.5f);
				}
				// A deflection of a shot last touched by the other team is counted as a shot for
				// that team.
				final MatchPlayer prevOwner = this.context.inputState.lastTouch;
				if (prevOwner != null && prevOwner.team != this.player.team) {
					this.context.possessionTracker.recordShot(prevOwner.team);
				}
				this.context.placeBallAndSnap(dest, false);
				this.player.startReceive(0.3f, ReceiveMode.FULL);
				this.context.inputState.setLastTouch(this.player);
				this.context.audio.play2(SoundEvent.GOALIE_PARRY, 1f);
				// After the parry the ball is advanced by 0.5 and the pending kick is cleared.
				this.context.pitchState.move(0.5f);
				// the kick is consumed by the parry...
				this.context.kickState.controller = null;
			} else if (!this.player.isReceiveTimedOut()) {
				final MatchPlayer prevOwner = this.context.inputState.lastTouch;					
				final Vec3 ballPos = this.context.pitchState.getPosition();
				// A catch needs the goal area and a last touch by the other team (or no touch yet)
				// or by the goalie himself, or a claimed ball.
				if (isInGoalArea(ballPos)
						&& (prevOwner == null || prevOwner.team != this.player.team
						// own player kicking from short distance
						|| this.context.inputState.lastTouch == this.player 
						|| this.context.inputState.ballClaimed)) {
					if (prevOwner != null && prevOwner.team != this.player.team) {
						this.context.possessionTracker.recordShot(prevOwner.team);
					}
					// A catch pins the ball, stops it with placeBall(Vec3.ZERO), makes the goalie
					// holder and deactivates the players.
					holdPosition();
					this.context.audio.play2(SoundEvent.GOALIE_CATCH, 1f);
					this.context.placeBall(Vec3.ZERO);
					this.context.inputState.setBallHolder(this.player, 0f);
					this.context.setPlayersActive(false);
					// the kick is consumed...
					this.context.kickState.controller = null;
				} else {						
					final Vec3 dest = VectorPool.acquire();
					// fast balls or a moving goalie: reflect the ball
					if (this.context.pitchState.velocity.lengthSquared2D() > 19f * 19f
							|| this.player.currentAction == this.player.behaviour.dive) {
						final Vec3 sourceNormal = VectorPool.acquire();
						sourceNormal.y = 
							this.context.pitchState.velocity.y < 0f ? 1 : -1;
						dest.copyFrom(this.context.pitchState.velocity);
						Plane.pushOut(sourceNormal, dest, 1.3f);
					} else {
						// High balls above 1.85 are tipped sideways away from pitch centre at
						// 10–15; lower ones are punched forward at 20–25.
						if (ballPos.z > 1.85f) {
							dest.set(ballPos.x < GameConfig.pitchCenter.x ? -1 : 1, 
								this.player.team.teamSide.direction * 0.3f, 0.4f);
							dest.setLength((float) (10 + 5 * Math.random()));
						} else {
							dest.set(0f, this.player.team.teamSide.direction, 0.7f);
							dest.setLength((float) (20 + 5 * Math.random()));								
						}
					}
					if (prevOwner != null && prevOwner.team != this.player.team) {
						this.context.possessionTracker.recordShot(prevOwner.team);
					}
					// goalies have lesser accuracy in boxing the ball
					perturbVector(dest, 3f, 1f, 1f);
					this.context.placeBall(dest);
					// updateDefenders runs after the ball has its new velocity.
					this.context.updateDefenders();
					this.player.startReceive(0.5f, ReceiveMode.NO_BALL_RECEIVING);
					BallEffects.applySpin(dest, 1f, this.context.pitchState);
					this.context.inputState.setLastTouch(this.player);
					this.context.audio.play2(SoundEvent.GOALIE_PARRY, 1f);
					// the kick is consumed by the parry...
					this.context.kickState.controller = null;
				}
			}
		}
	}
	
	/**
	 * Determines whether the player could 'try' to reach the ball with his hands.
	 * 
	 * @return <code>true</code> if the player moves to the ball, <code>false</code> otherwise
	 */
	private boolean canCatchBall() {
		// can we?
		if (Math.abs(this.context.pitchState.getPosition().y - this.player.getPosition().y) < 35f 
			// and do we want it?
			&& this.context.ballPhysics.spring.maxHeight < 2.6f) {
			final Vec3 ballPos = this.context.pitchState.getPosition();
			final Vec3 intercept = VectorPool.acquire();
			final float interceptTime =
				MathUtils.solveIntercept(intercept, 
					ballPos, this.context.pitchState.velocity,
						this.player.getPosition(), this.player.motion.forwardSpeed);
			// A NaN time means no reachable intercept; the intercept must also lie in the goal
			// area.
			if (!Float.isNaN(interceptTime) && isInGoalArea(intercept)) {
				final Goal goal = getFormationPoint();
				final Vec3 ballTarget = goal.centre;
				// close in front of the goal between the posts
				boolean meta = Math.abs(intercept.y - ballTarget.y) < 5f
					&& intercept.x > goal.leftInside.x && intercept.x < goal.rightInside.x;
				if (!meta) {
					// otherwise only if the goalie gets there before the nearest team mate
					final MatchPlayer teammate = this.player.team.nearestPlayer(intercept);
					// Otherwise the goalie goes only if his intercept time beats the nearest
					// teammate's estimate.
					meta |= interceptTime < MathUtils.estimateTimeWithSpeed(teammate.getPosition(), 
							intercept, teammate.motion.forwardSpeed); 
				}
				
				if (meta) {
					final Tracker log = Tracker.getInstance();
					final Object[] traceArgs = {intercept};
					log.flush();
					// Steers to the intercept as a side effect before returning true.
					steerTo(intercept, this.player.motion.forwardSpeed);				
					return true;
				}
			}
		} 
		return false;
	}
	
	@Override
	public final void onEvent(DiveAction action) {
		if (this.player.isBallHolder()) {
			holdPosition();
		} else {
			// just jump lineary on the ball movement
			final Vec3 ball = VectorPool.acquire();
			aimAtBall(ball);
			final Vec3 current = VectorPool.acquire();
			projectOnGoalieLine(current, ball);
			final float moveTime = 
					MathUtils.estimateTimeWithVelocity(
						this.context.pitchState.getPosition(), current, this.context.pitchState.velocity);
			final Vec3 plrEnd = VectorPool.acquireCopy(this.player.velocity);
			// Extrapolates the goalie's position by his velocity over the ball's travel time.
			plrEnd.scale(Math.abs((float) moveTime));
			plrEnd.add(this.player.getPosition());
			// A miss of more than 0.8 in x adjusts the jump. The flag is true when the crossing
			// lies further along his direction of travel than where he would end.
			if (Math.abs(plrEnd.x - current.x) > 0.8f) {
				action.scaleVelocity(this.player.velocity.x > 0 
						? current.x > plrEnd.x : current.x < plrEnd.x);
			}
			attemptSave();
		}
	}

	@Override
	public final void reset() {
		if (this.player.isBallHolder()) {
			holdPosition();
		} else {
			attemptSave();
		}
	}
	
	private void projectOnGoalieLine(Vec3 dst, Vec3 ballTarget) {
		// The goalie line is the horizontal line through his y, given by two points at x 0 and 1;
		// the result is written into dst.
		Vec3.lineIntersection(
			VectorPool.acquireXY(0f, this.player.getPosition().y),
			VectorPool.acquireXY(1f, this.player.getPosition().y), 
			this.context.getBallPosition(), ballTarget, dst);		
	}

	private void aimAtBall(Vec3 ball) {
		ball.copyFrom(this.context.getBallPosition());
		// Example: ball at (30, 20) with velocity (0, -10) gives (30, 30), one time unit back
		// along the path.
		ball.subtract(this.context.pitchState.velocity);
	}
	
	private boolean isInGoalArea(final Vec3 ballPos) {
		final GoalSet goals = this.context.scoreboard;
		// The test is static and uses the opposite of the team's side, as the goal lookups do.
		return GoalSet.isInGoalArea(
				this.player.team.teamSide.opposite(), ballPos);
	}
	
	/**
	 * Computes the guard position beside the goal centre, on the side away from the ball.
	 * 
	 * @param host
	 *            the game host instance
	 * @param p
	 *            the player
	 * @param dst
	 *            the destination vector to store the result into
	 */
	public static void computeOutfieldPosition(MatchEngine host, MatchPlayer p, Vec3 dst) {
		final Goal goal = host.scoreboard.goalFor(p.team.teamSide.opposite());
		final float yBall = goal.centre.y;
		final float wingSign = host.pitchState.getPosition().x < GameConfig.pitchCenter.x 
				? 1 : -1;
		// wingSign is +1 when the ball is left of pitch centre. Example: that case gives x =
		// centre + 7.32/6 ≈ centre + 1.22, and y is one team-direction step from the goal centre.
		final float offsetX = GameConfig.pitchCenter.x + (wingSign * 7.32f / 6f);
		final float yOffset = p.team.teamSide.direction;
		dst.set(offsetX, yBall + yOffset, 0f);	
	}
}
