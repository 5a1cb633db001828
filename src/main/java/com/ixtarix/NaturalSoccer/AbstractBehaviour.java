/*
 * Base class for the per-player behaviours of a match. It holds the shared MatchEngine and the
 * player being driven, and offers helpers of two kinds: some set the player's velocity toward a
 * point, others kick the ball. The kicking helpers go through context.placeBallAndSnap, move the
 * ball state, and record the player as ball holder in inputState. attachPlayer must run before any
 * helper, because they all read this.player. Subclasses supply the abstract handlers, prepare and
 * decideAction.
 */
package com.ixtarix.NaturalSoccer;

public abstract class AbstractBehaviour {

	protected final MatchEngine context;
	public byte role;
	public MatchPlayer player;

	public AbstractBehaviour(MatchEngine context, byte role) {
		this.context = context;
		this.role = role;
	}

	public final void attachPlayer(MatchPlayer player) {
		this.player = player;
		// The current state is handed this behaviour only after the player is set, so anything it
		// does through accept already sees the new player.
		context.currentState.accept(this);
	}

	/**
	 * Returns false without kicking when the receiver is null or is this behaviour's own player;
	 * otherwise kicks toward the receiver and returns true.
	 */
	protected final boolean tryPass(MatchPlayer passer, MatchPlayer receiver, boolean highPass) {
		boolean passed = false;
		if (receiver == null) {
			Tracker.getInstance().stop();
			return passed;
		} else if (receiver == player) {
			Tracker.getInstance().stop();
			return passed;
		} else {
			MatchPlayer player = this.player;
			MatchPlayer.onBallAction();
			MatchPlayer.onBallAction();
			Vec3 kick = VectorPool.acquire();
			Vec3.subtractInto2D(kick, context.pitchState.getPosition(), receiver.getPosition());
			float distance = kick.length2D();
			// Speed grows with the square root of distance, capped at 60. At 15 units
			// sqrt(0.25)=0.5 gives 0.5*15.7+14.3 = 22.15, and at 60 or more it is 30, before
			// scaling by the passer's friction.
			float speed = (float) (Math.sqrt(Math.min(distance, 60f) / 60f) * 15.7f + 14.3f) * passer.motion.friction;
			if (highPass) {
				speed *= 0.5f;
			}
			// A goalkeeper gets the ball at his current position; anyone else gets a led target.
			if (receiver.isGoalkeeper) {
				kick.copyFrom(receiver.getPosition());
			} else {
				// lead a moving receiver, less so when he runs backwards
				float leadFactor = Math.min(15f, distance) / 15f;
				if (Math.signum(receiver.velocity.y) != receiver.team.teamSide.direction) {
					leadFactor *= 0.25f;
				}
				Vec3 lead = VectorPool.acquireCopy(receiver.velocity).scale2D(leadFactor);

				// kick becomes an intercept target from the receiver's position, lead velocity,
				// ball position and pass speed. It is then kept 0.5 inside the field, and falls
				// back to the receiver's position when an opponent blocks the lane.
				MathUtils.solveIntercept(kick, receiver.getPosition(), lead, context.pitchState.getPosition(), speed);
				context.scoreboard.clampToField(kick, 0.5f);
				if (BallPossession.isPathBlocked(context.pitchState.getPosition(), kick, player.team.opponent.players, player)) {
					kick.copyFrom(receiver.getPosition());
				}
			}
			Tracker.getInstance().start();
			// From here kick is the ball velocity: the direction from ball to target, set to the
			// pass speed.
			Vec3.subtractInto(kick, context.pitchState.getPosition(), kick);
			kick.setLength(speed);
			// Lift grows with the square of distance up to 80. At 40 units heightFactor is 0.5 and
			// z is 0.5*9 = 4.5, then raised by up to 10% at random.
			float heightFactor = Math.min(distance, 80f) / 80f;
			kick.z = heightFactor * (18f * heightFactor);
			kick.z = (float)((double)kick.z * (1d + 0.1d * Math.random()));
			context.placeBallAndSnap(kick, highPass);
			context.updateDefenders();
			player.startReceive(highPass ? 1f : 0.3f, ReceiveMode.NO_BALL_RECEIVING);
			context.pitchState.move(0.5f);
			// The passer becomes holder with time 0, and the receiver is stored as
			// intendedReceiver, which AttackBehaviour checks before letting a player chase the
			// ball.
			context.inputState.setBallHolder(player, 0f);
			context.inputState.intendedReceiver = receiver;
			context.audio.play2(SoundEvent.PASS, 0.5f);
			passed = true;
			return passed;
		}
	}

	/**
	 * Runs only when the player can receive. His position is projected onto the ball's line of
	 * travel, or the ball itself is used if that fails; the point is dropped to the ground and
	 * becomes the basis of an intercept run at forward speed.
	 */
	protected final void moveWithBall() {
		if (player.canReceiveBall()) {
			Vec3 closest = VectorPool.acquire();
			if (!Vec3.projectOntoLine(closest, context.pitchState.getPosition(), context.pitchState.velocity, player.getPosition())) {
				closest.copyFrom(context.pitchState.getPosition());
			}
			Vec3 target = VectorPool.acquireCopy(closest);
			target.z = 0f;
			MathUtils.solveIntercept(target, context.pitchState.getPosition(), context.pitchState.velocity, player.getPosition(), player.motion.forwardSpeed);
			Tracker.getInstance().start();
			steerAlong(target, player.motion.forwardSpeed);
		}
	}

	/**
	 * Speed is scaled by the remaining distance once it is under 1, so the player eases in. At 0.5
	 * away with speed 6 the velocity is 3, and under 0.01 it is zero.
	 */
	protected final void steerTo(Vec3 target, float speed) {
		Vec3 move = VectorPool.acquireCopy(target);
		move.z = 0f;
		move.subtract2D(player.getPosition());
		float distance = move.length2D();
		move.setLength(speed);
		// slow down when close to the target
		if (distance < 1f) {
			if (distance < 0.01) {
				move.copyFrom(Vec3.ZERO);
			}
			move.scale(distance);
		}
		player.velocity.copyFrom(move);
	}

	/**
	 * Moves at full speed right up to the target, with no easing.
	 */
	private void steerAlong(Vec3 target, float speed) {
		Vec3 move = VectorPool.acquireCopy(target);
		move.z = 0f;
		move.subtract2D(player.getPosition());
		move.setLength(speed);
		player.velocity.copyFrom(move);
	}

	/**
	 * The ball is kicked along direction at the given speed; a ball lower than 0.26 also gets an
	 * upward 1.5. Afterwards its position and ballSpeed are stored in inputState as reference
	 * values.
	 */
	public final void dribbleTo(Vec3 direction, float speed) {
		Vec3 kick = VectorPool.acquireCopy(direction);
		kick.setLength(speed);
		if (context.pitchState.getPosition().z < 0.26f) {
			kick.z = 1.5f;
		}
		context.placeBallAndSnap(kick, false);
		context.pitchState.move(0.9f);
		context.audio.play2(SoundEvent.DRIBBLE, 0.5f);
		context.inputState.setBallHolder(player, 0f);
		context.inputState.scratch.copyFrom(context.pitchState.getPosition());
		context.inputState.referenceSpeed = context.ballSpeed;
		MatchPlayer player = this.player;
		MatchPlayer.onBallAction();
	}

	protected final void moveToBall(boolean slowDown) {
		float speed;
		if (player.stamina > 2.25f) {
			speed = player.motion.forwardSpeed;
		} else {
			speed = player.motion.sideSpeed;
		}
		// For a ball rising above 1.85 only goalkeepers head for the overall nearest point; others use
		// their team's point.
		if (context.ballPhysics.spring.maxHeight > 1.85f) {
			steerTo(player.isGoalkeeper ? context.inputState.ballPosition : context.inputState.scratchPoints[player.team.index], speed);
		} else if (slowDown) {
			steerTo(context.inputState.ballPosition, speed);
		} else {
			steerAlong(context.inputState.ballPosition, speed);
		}
	}

	protected final void chaseBall() {
		// Below stamina 1, speed scales with stamina: 0.5 stamina gives half forwardSpeed.
		float speed = (player.stamina > 1f ? player.motion.forwardSpeed : player.stamina * player.motion.forwardSpeed);
		steerTo(context.inputState.ballPosition, speed);
	}

	/**
	 * close tightens the stamina limit to 1 but loosens the ball height limit to 2.22. The player
	 * must also be receiving or tackling, with no ball holder.
	 */
	protected final boolean isBallReachable(boolean close) {
		return !context.inputState.hasBallHolder() && player.stamina <= (close ? 1f : 2.25f) && (player.isReceiving() || player.currentAction == player.behaviour.tackle) && context.pitchState.getPosition().z < (close ? 2.22f : 1.85f);
	}

	/**
	 * Scales player.velocity by 0.001 to the power kickPower; callers discard the returned vector.
	 */
	protected final Vec3 getDecelTarget() {
		return player.velocity.scale((float)Math.pow(0.001d, context.kickPower));
	}

	protected final Vec3 getInterceptTarget() {
		// Works like getDecelTarget, but the base is 0.01 plus 0.2 times randomSeed, so players
		// slow at different rates.
		return player.velocity.scale((float)Math.pow((0.01d + ((double)player.randomSeed * 0.2d)), context.kickPower));
	}

	/**
	 * Length is 25 times turnRate. A moving player's direction is rotated by a Gaussian times
	 * (45-40*acceleration) degrees, so acceleration 1 gives a 5 degree scale. Height starts at 6
	 * and drops by 8 per 1.85 of ball height, so a ball at 1.85 gives -2. The vector also shrinks
	 * by up to 30% for a high ball.
	 */
	protected final void setShotVector(Vec3 shot) {
		shot.setLength(25f * player.motion.turnRate);
		boolean moving = !player.isIdle();
		// a moving player's shot gets spread in direction and height
		if (moving) {
			shot.rotate2D((float)(Math.toRadians(45f - 40f * player.motion.acceleration) * MathUtils.nextGaussianWithin(1f)));
		}
		float heightFactor = context.pitchState.getPosition().z / 1.85f;
		shot.z = 6f - heightFactor * 8f;
		if (moving) {
			shot.z += MathUtils.nextGaussianWithin(1f) * (8f - 5f * player.motion.acceleration);
		}
		shot.scale(1f - 0.3f * heightFactor);
	}

	/**
	 * True when x is below 10 or above 58 and y is below 20 up-field or above 85 down-field. Any
	 * other side throws.
	 */
	protected final boolean isBallOutOfReach() {
		boolean inCorner = true;
		Vec3 ball = context.pitchState.getPosition();
		switch (player.team.teamSide) {
			case UP_FIELD:
				inCorner = ball.y < 20f && (ball.x < 10f || ball.x > 58f);
				break;
			case DOWN_FIELD:
				inCorner = ball.y > 85f && (ball.x < 10f || ball.x > 58f);
				break;
			default:
				throw new Error();
		}
		return inCorner;
	}

	/**
	 * Ball y measured for the team's side: raw y up-field, 105 minus y down-field. A ball at y 30
	 * gives 30 and 75 respectively.
	 */
	protected final float getProgressAlongPitch() {
		float progress = 0f;
		Vec3 ball = context.pitchState.getPosition();
		switch (player.team.teamSide) {
			case UP_FIELD:
				progress = ball.y;
				break;
			case DOWN_FIELD:
				progress = 105f - ball.y;
				break;
			default:
				throw new Error();
		}
		return progress;
	}

	/**
	 * Adds Gaussian noise of three kinds: a sideways offset along the 2D perpendicular, a height
	 * change, and a new length equal to the old length plus noise. The final setLength applies
	 * that length after the other two changes.
	 */
	protected static void perturbVector(Vec3 vector, float lateralSpread, float lengthSpread, float heightSpread) {
		float newLength = vector.length() + MathUtils.nextGaussianWithin(1f) * lengthSpread;
		Vec3 side = VectorPool.acquire();
		vector.perpendicular(side).setLength2D(MathUtils.nextGaussianWithin(1f) * lateralSpread);
		vector.add2D(side);
		vector.z += MathUtils.nextGaussianWithin(1f) * heightSpread;
		vector.setLength(newLength);
	}

	/**
	 * Returns null for a zero direction, or when no receiving teammate lies within 90 degrees of
	 * it. The score is 1/(angle/pi + distSq/2025): a teammate 45 away straight ahead scores 1, and
	 * one at 45 degrees and no distance scores 4.
	 */
	protected final MatchPlayer findPassReceiver(Vec3 direction) {
		MatchPlayer best = null;
		if (!direction.isZero2D()) {
			Vec3 offset = VectorPool.acquire();
			float bestScore = -1f;
			MatchPlayer[] teammates = player.team.players;
			for (MatchPlayer teammate : teammates)
			if (teammate != player && teammate.isReceiving()) {
				Vec3.difference(offset, teammate.getPosition(), context.pitchState.getPosition());
				float angle = (float)Math.acos(direction.cosAngle(offset));
				// only teammates ahead; prefer small angle and short distance
				if (!(angle > 1.5707963267948966d)) {
					float distanceSq = offset.lengthSquared2D();
					float score = 1f / ((float)Math.abs((double)angle / 3.141592653589793d) + (distanceSq / 2025f));
					if (score > bestScore) {
						best = teammate;
						bestScore = score;
					}
				}
			}
		}
		return best;
	}

	protected final void moveToFormation() {
		Vec3 target = VectorPool.acquire();
		// teamAI writes this player's formation position into target.
		player.team.teamAI.applyPosition(target, player);
		steerAlong(target, player.motion.forwardSpeed);
	}

	public void onEvent(DiveAction action) {}

	public void onTick() {}

	public void reset() {}

	/**
	 * While anyone holds the ball, the slide's elapsed time stays at 0.
	 */
	public final void onLooseBall(SlideAction action) {
		if (context.inputState.hasBallHolder()) {
			action.elapsed = 0f;
		}
	}

	/**
	 * The player slows for 1 plus twice his randomSeed, then walks toward x -5 at the pitch
	 * centre's y, ramping to 0.75 of forward speed. With delay 2 and timer 3 the factor is 0.5.
	 */
	public final void onThreat(CelebrationState state) {
		float delay = 1f + player.randomSeed * 2f;
		if (state.timer < delay) {
			getInterceptTarget();
		} else {
			Vec3 exit = VectorPool.acquireXY(-5f, GameConfig.pitchCenter.y);
			float speed = player.motion.forwardSpeed;
			steerTo(exit, Math.min(0.75f, (state.timer - delay) / 2f) * speed);
		}
	}

	/**
	 * Outfield players allowed to celebrate act by role. If goal.starting, the scorer slows,
	 * otherwise he returns to his guarded formation spot. Teammates walk to formation at 0.7 speed
	 * if goal.starting, otherwise they gather by the scorer, offset in x by (randomSeed-0.5)*7.
	 * Everyone else slows.
	 */
	public final void onPass(GoalBanner banner) {
		if (!player.isGoalkeeper && banner.canCelebrate(player) && !player.isReceiveTimedOut()) {
			MatchPlayer scorer = banner.scorer;
			boolean behindLine = banner.goal.starting;
			if (player == scorer) {
				if (behindLine) {
					getInterceptTarget();
				} else {
					Vec3 target = VectorPool.acquire();
					player.team.teamAI.applyPositionGuarded(target, player, false);
					steerTo(target, player.motion.forwardSpeed);
				}
			} else if (scorer != null) {
				if (behindLine) {
					Vec3 target = VectorPool.acquire();
					player.team.teamAI.applyPositionGuarded(target, player, false);
					steerTo(target, player.motion.forwardSpeed * 0.7f);
				} else {
					Vec3 target = VectorPool.acquireCopy(scorer.getPosition());
					target.x += (player.randomSeed - 0.5f) * 7f;
					steerTo(target, player.motion.forwardSpeed * 0.7f + 0.2f * player.randomSeed);
				}
			}
		} else {
			getInterceptTarget();
		}
	}

	/**
	 * A stand state in event.primary receives this behaviour; otherwise a running player slows.
	 */
	public final void onKick(DelayedAction event) {
		if (event.primary == context.stateMachine.standState) {
			event.primary.accept(this);
		} else if (player.currentAction == player.behaviour.run) {
			getInterceptTarget();
		}
	}

	/**
	 * The offender of a serious, showing card walks toward x -5 at 0.7 speed, and the card is
	 * marked issued once he is within 1 unit. Other players slow.
	 */
	public final void onTackle(CardEvent card) {
		if (card.isShowing() && card.isSerious() && player == card.offender) {
			Vec3 exit = VectorPool.acquireXY(-5f, GameConfig.pitchCenter.y);
			steerTo(exit, player.motion.forwardSpeed * 0.7f);
			if (player.getPosition().distanceSquared2D(exit) < 1f) {
				card.issued = true;
			}
		} else {
			getInterceptTarget();
		}
	}

	public void update() {}

	public final void pressure() {
		getInterceptTarget();
	}

	/**
	 * Looks up the goal of the side opposite the team's own.
	 */
	protected final Goal getFormationPoint() {
		return context.scoreboard.goalFor(player.team.teamSide.opposite());
	}

	public abstract void handleStanding(HopAction action);

	public abstract void handleWithBall(TackleAction action);

	public abstract void handleShot(DribbleState state);

	public abstract void handlePass(MarkState state);

	public abstract void handleDribble(ShootState state);

	public abstract void handleSave(KickOffState state);

	public abstract void handleTackle(ChaseState state);

	public abstract void handleKick(MoveAction action);

	public abstract void prepare();

	public abstract void decideAction();
}
