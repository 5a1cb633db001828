/*
 * Turns one Gamepad's buttons and stick into ball actions for its player. decideAction runs each
 * step. If the ball is reachable it tries, in order, a shot, a pass, a lob, a dribble or a trap.
 * Otherwise it may start a hop at a high loose ball. It starts a tackle if nothing else acted,
 * then sets the player's velocity from the stick or decelerates. handleStanding and handleWithBall
 * act for the hop and tackle states, and onTick keeps trapping while PASS is held. Shots, lobs and
 * passes aim with the stick through the camera settings, or with the player's velocity when the
 * stick is centred.
 */
package com.ixtarix.NaturalSoccer;

/**
 * Ball-handling behaviour that turns one Gamepad's requested actions into shots, passes,
 * lobs, dribbles and movement for its player.
 */
public final class PlayerBrain extends BallHandlingState
{
    /**
     * Pad polled for every decision; PlayerState.hasPassOption also reads its PASS button through
     * this field.
     */
    public final Gamepad player2;

    /**
     * Only true lets a low-stamina player on a loose ball run along velocity2 instead of the stick
     * aim.
     */
    private boolean passEnabled = true;
    private boolean switchEnabled = true;
    private final FixedIntervalTimer passTimer = new FixedIntervalTimer(5.0f);

    /**
     * @param match match engine
     * @param player2 player2
     * @param stateId state id
     */
    public PlayerBrain(MatchEngine match, Gamepad player2, byte stateId)
    {
        super(match, stateId);
        this.player2 = player2;
    }

    /**
     * @param tactical passed on to the pass attempt
     * @return passed
     */
    private boolean passTo(boolean tactical)
    {
        // Pooled scratch vector from a 64-slot ring that is reused after 64 further acquires, so
        // it must not be kept beyond this call.
        Vec3 dir = VectorPool.acquire();
        if (!player2.isStickCentered())
        {
            player2.computeVector(context.cameraSettings, dir);
        }
        else
        {
            dir.copyFrom(player.velocity);
        }
        // The receiver is chosen from the aim direction; tryPass's result tells callers whether a
        // pass happened.
        MatchPlayer receiver = findPassReceiver(dir);
        return tryPass(player, receiver, tactical);
    }

    /**
     * @return player wants to switch to another player
     */
    public final boolean wantsSwitch()
    {
        // True on a positive passTimer tick fed with kickAngle while switching is enabled, or on a
        // fresh SWITCH_PLAYER press regardless of the flag.
        return (switchEnabled && passTimer.tick(context.kickAngle) > 0)
                || player2.isJustPressed(ActionType.SWITCH_PLAYER);
    }

    @Override
    public final void handleStanding(HopAction hop)
    {
        Vec3 shot = VectorPool.acquire();
        // Standing actions need isBallReachable(true); the vector acquired above is simply left
        // unused otherwise.
        if (!isBallReachable(true))
        {
            return;
        }

        boolean wantsShot = player2.isDown(ActionType.SHOOT);
        // With neither SHOOT nor PASS held, hop.hopped decides between shot and pass; otherwise
        // SHOOT held shoots. For example, PASS held without SHOOT evaluates to false and passes.
        if (!wantsShot && !player2.isDown(ActionType.PASS) ? hop.hopped : wantsShot)
        {
            // Shoot
            if (!player2.isStickCentered())
            {
                player2.computeVector(context.cameraSettings, shot);
            }
            else
            {
                shot.copyFrom(player.velocity);
            }
            // Power falls with the angle between run and aim. A straight shot gives factor 1 and
            // length 19; aiming straight back gives 0, floored to 0.2, so 3.8.
            float factor = Math.max(0.2f,
                    (float) (1.0 - Math.abs(player.velocity.signedAngleTo(shot)) / Math.PI));
            shot.setLength(factor * 19.0f);
            shot.z = 2.0f;

            context.placeBallAndSnap(shot, true);
            context.updateDefenders();

            player.startReceive(1.0f, ReceiveMode.FULL);
            context.pitchState.move(0.1f);

            // As in every kicking branch here, the kicker becomes holder with 0, and the ball's
            // speed and position are stored in inputState.
            context.inputState.setBallHolder(player, 0.0f);
            context.audio.play2(SoundEvent.SHOOT, 1.0f);
            context.inputState.referenceSpeed = context.ballSpeed;
            context.inputState.scratch.copyFrom(context.pitchState.getPosition());
            MatchPlayer.onBallAction();
        }
        else
        {
            // Pass
            passTo(true);
        }
    }

    @Override
    public final void handleWithBall(TackleAction tackle)
    {
        // The lunge starts whenever the chip/tackle button is not held, even if the ball is out of
        // reach.
        if (!player2.isDown(ActionType.CHIP_OR_SLIDING_TACKLE))
        {
            tackle.startLunge();
        }
        if (!isBallReachable(false))
        {
            return;
        }
        // A poke needs stamina below 1.69 and the ball lower than 0.74.
        if (player.stamina < 1.69f && context.pitchState.getPosition().z < 0.74f)
        {
            Vec3 shot = VectorPool.acquire();
            if (!player2.isStickCentered())
            {
                player2.computeVector(context.cameraSettings, shot);
            }
            else
            {
                shot.copyFrom(player.velocity);
            }
            // Unlike handleStanding there is no 0.2 floor, so aiming straight back gives zero
            // length. Otherwise the length is 1.2 × run speed × factor; speed 5 aimed straight
            // gives 6.
            float factor = (float) (1.0 - Math.abs(player.velocity.signedAngleTo(shot)) / Math.PI);
            shot.setLength(player.velocity.length() * 1.2f * factor);
            shot.z = 2.0f;

            context.placeBallAndSnap(shot, false);
            context.updateDefenders();

            player.startReceive(1.0f, ReceiveMode.FULL);
            context.pitchState.move(0.1f);

            context.inputState.setBallHolder(player, 0.0f);

            context.audio.play2(SoundEvent.SHOOT, 1.0f);
            context.inputState.referenceSpeed = context.ballSpeed;
            context.inputState.scratch.copyFrom(context.pitchState.getPosition());
            MatchPlayer.onBallAction();
        }
    }

    @Override
    public final void decideAction()
    {
        // One pooled vector serves every branch below; each branch overwrites it before use.
        Vec3 dir = VectorPool.acquire();
        boolean actImmediately = false;
        if (isBallReachable(false))
        {
            // Only whether this is NaN matters here; any number sends control to the pass branch.
            float passCooldown = player2.getReleaseDurationClamped(ActionType.PASS, 0.2f);

            // The else-if chain gives SHOOT priority over a pass, and a pass priority over a lob.
            if (player2.isDown(ActionType.SHOOT))
            {
                if (!player2.isStickCentered())
                {
                    player2.computeVector(context.cameraSettings, dir);
                }
                else
                {
                    dir.copyFrom(player.velocity);
                }
                setShotVector(dir);

                context.placeBallAndSnap(dir, false);
                context.updateDefenders();

                player.startReceive(0.5f, ReceiveMode.FULL);
                context.pitchState.move(0.1f);

                context.inputState.setBallHolder(player, 0.0f);

                // Kick power is 0.6 times motion.deceleration.
                context.kickState.kick(player2, KickType.SHOOT,
                        0.6f * player.motion.deceleration);
                context.audio.play2(SoundEvent.SHOOT, 1.0f);

                context.inputState.referenceSpeed = context.ballSpeed;
                context.inputState.scratch.copyFrom(context.pitchState.getPosition());
                MatchPlayer.onBallAction();
                // Clearing SHOOT keeps the next step from shooting again on the same press.
                player2.resetButton(ActionType.SHOOT);
                actImmediately = true;
            }
            else if (!Float.isNaN(passCooldown))
            {
                // A failed pass leaves actImmediately false, so a dribble or trap may still follow
                // in this step.
                actImmediately = passTo(false);
            }
            else if (player2.isDown(ActionType.CHIP_OR_SLIDING_TACKLE))
            {
                // Lob
                if (!player2.isStickCentered())
                {
                    player2.computeVector(context.cameraSettings, dir);
                }
                else
                {
                    dir.copyFrom(player.velocity);
                }
                dir.setLength(10.0f);
                dir.z = 6.0f;

                context.placeBallAndSnap(dir, false);
                context.updateDefenders();

                player.startReceive(0.5f, ReceiveMode.FULL);
                context.pitchState.move(0.1f);

                context.inputState.setBallHolder(player, 0.0f);
                context.kickState.kick(player2, KickType.CHIP, 0.6f);
                context.audio.play2(SoundEvent.SHOOT, 1.0f);
                context.inputState.referenceSpeed = context.ballSpeed;
                context.inputState.scratch.copyFrom(context.pitchState.getPosition());
                MatchPlayer.onBallAction();
                actImmediately = true;
                // As for SHOOT: the match steps twice per polled frame, and a press seen again would
                // start a tackle.
                player2.resetButton(ActionType.CHIP_OR_SLIDING_TACKLE);
            }
            if (!actImmediately)
            {
                // Dribble needs stamina below 0.36 and a pushed stick; speed is stick magnitude ×
                // motion.jumpSpeed.
                if (player.stamina < 0.36f && !player2.isStickCentered())
                {
                    player2.computeVector(context.cameraSettings, dir);
                    // Dribble
                    dribbleTo(dir, player2.getStickMagnitude() * player.motion.jumpSpeed);
                    actImmediately = true;
                }
                else if (player2.isStickCentered() && player.stamina < 1.0f
                        && context.inputState.lastTouch == player)
                {
                    dir.copyFrom(context.pitchState.velocity);
                    // Ball speed above 2 (squared 4) is first reversed at 0.2 scale; e.g. velocity
                    // (4, 0) becomes (-0.8, 0).
                    if (dir.lengthSquared() > 4.0f)
                    {
                        dir.scale(-0.2f);
                    }
                    // Damping by 0.003 to the power kickPower: kickPower 0 keeps the velocity, 1
                    // leaves 0.3 percent of it.
                    dir.scale((float) Math.pow(0.003, context.kickPower));
                    context.placeBallAndSnap(dir, false);
                    MatchPlayer.onBallAction();

                    moveToBall(true);
                    actImmediately = true;
                }
            }
        }
        else if (!context.inputState.hasBallHolder()
                && player.currentAction == player.behaviour.run)
        {
            // Ball out of reach
            boolean wantsShot = player2.isJustPressed(ActionType.SHOOT);
            boolean wantsPass = player2.isJustPressed(ActionType.PASS);
            // A hop needs a fresh SHOOT or PASS press and spring.maxHeight above 1.295. hopped
            // records whether it was SHOOT, which handleStanding later reads.
            if ((wantsShot || wantsPass) && context.ballPhysics.spring.maxHeight > 1.295f)
            {
                HopAction hop = player.behaviour.hop;
                hop.hopped = wantsShot;
                player.setAction(hop);
                actImmediately = true;
            }
        }
        // A fresh chip/tackle press not already spent on another action this step starts a tackle
        // via begin(1.0).
        if (!actImmediately && player2.isJustPressed(ActionType.CHIP_OR_SLIDING_TACKLE))
        {
            player.setAction(player.behaviour.tackle.begin(1.0f));
        }

        if (player.canReceiveBall() && !player2.isStickCentered())
        {
            // Stamina below 2.25 picks motion.sideSpeed as the speed, otherwise
            // motion.forwardSpeed.
            boolean superfast = player.stamina < 2.25f;
            float speed = superfast ? player.motion.sideSpeed : player.motion.forwardSpeed;

            // A player not receiving with stamina below 1.0 decelerates instead of following the
            // stick.
            if (!player.isReceiving() && player.stamina < 1.0f)
            {
                getDecelTarget();
            }
            else
            {
                MatchPlayer holder = context.inputState.ballHolder;
                // The loose-ball run needs passEnabled, no holder, stamina below 2.25, and the
                // holder field set to this player, null or an opponent.
                if (passEnabled && !context.inputState.hasBallHolder() && superfast &&
                        (player == holder || holder == null || player.team != holder.team))
                {
                    // Run on loose ball
                    dir.copyFrom(player.velocity2);
                    // Keeps velocity2's direction with length speed × stick magnitude; sideSpeed 6
                    // at half stick gives 3.
                    dir.setLength(speed * player2.getStickMagnitude());
                    player.velocity.copyFrom(dir);
                }
                else
                {
                    // Move along the aimed direction
                    player2.computeVector(context.cameraSettings, dir);
                    // Here the length is not set, so whatever length computeVector yields scales
                    // the speed.
                    dir.scale(speed);
                    player.velocity.copyFrom(dir);
                }
            }
        }
        else
        {
            // Reached when the player cannot receive the ball or the stick is centred.
            getDecelTarget();
        }
    }

    @Override
    public final void onTick()
    {
        // Until the receive times out, holding PASS keeps trapping, and releasing it passes if the
        // stick is pushed and then returns to run. After the timeout the player runs with a fresh
        // 1.0 receive.
        if (!player.isReceiveTimedOut())
        {
            if (player2.isDown(ActionType.PASS))
            {
                Vec3 dir = VectorPool.acquireCopy(context.pitchState.velocity);
                // Same damping by 0.003 to the kickPower as the trap in decideAction.
                dir.scale((float) Math.pow(0.003, context.kickPower));
                context.placeBallAndSnap(dir, false);

                if (!player2.isStickCentered())
                {
                    // A 2D velocity2 speed above 0.5 (squared 0.25) chases the ball; a slower
                    // player creeps at 0.2 along the aim.
                    if (player.velocity2.lengthSquared2D() > 0.25)
                    {
                        moveToBall(true);
                    }
                    else
                    {
                        player2.computeVector(context.cameraSettings, dir);
                        dir.setLength(0.2f);
                        player.velocity.copyFrom(dir);
                    }
                }
                else
                {
                    moveToBall(true);
                }
            }
            else
            {
                if (!player2.isStickCentered())
                {
                    passTo(false);
                }
                player.setAction(player.behaviour.run);
            }
        }
        else
        {
            player.setAction(player.behaviour.run);
            player.startReceive(1.0f, ReceiveMode.FULL);
        }
    }
}
