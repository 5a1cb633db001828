/*
 * Shared behaviour for an outfield player while the ball is being handled. prepare chooses between
 * intercepting a moving ball, moving with the ball, or passing this behaviour to the current
 * action's accept method. Each handle method reacts to one action type. For the player the action
 * names, a handler sets action.action to an automatic kick once context.stateTimer passes a wait.
 * When the team can substitute or the player is in play, it also polls each subRules gamepad so
 * input can pick a pass receiver or a charged kick. Every other player steers to a position from
 * the team AI or formation.
 */
package com.ixtarix.NaturalSoccer;

/**
 * All handlers are final, so subclasses cannot change how these action types are handled.
 */
public abstract class BallHandlingState extends AbstractBehaviour {

    public BallHandlingState(MatchEngine matchEngine, byte name) {
        super(matchEngine, name);
    }

    @Override
    public final void handleKick(MoveAction action) {
        // Only the action's receiver chooses a kick. Every other player moves back to formation.
        if (player == action.receiver) {
            // Nothing is chosen once action.action is set, so a choice from an earlier update is
            // kept.
            if (action.hasNoAction()) {
                // adj is 2 when input may drive this player and 0 otherwise. It serves both as a
                // flag and as extra seconds added to the base wait of 3.
                int adj = (player.team.canSubstitute() || player.isInPlay()) ? 2 : 0;
                MatchPlayer human = context.inputState.getPlayerFor(player.team);
                if (adj != 0) {
                    // With input available, the automatic kick waits 5 seconds. The gamepads are
                    // read only while the timer is at or below 5.
                    if (context.stateTimer > 5.0f) {
                        if (human != null) {
                            // Passes to the teammate controlled by input when there is one.
                            action.action = action.kickAction.configure(player, human, true);

                        } else {
                            Goal g = context.scoreboard.goalFor(player.team.teamSide);
                            // The automatic kick is built from the 2D difference between this
                            // team's goal centre and action.destination.
                            Vec3 dir = VectorPool.<Vec3>acquireCopy(g.centre);
                            dir.subtract(action.destination);
                            // z is zeroed before setLength so the horizontal length is 10 to 13. z
                            // is then fixed at 7, so the lift is not scaled.
                            dir.z = 0.0f;
                            dir.setLength((float) (10.0f + 3.0f * Math.random()));
                            dir.z = 7.0f;
                            perturbVector(dir, 1.0f, 1.0f, 1.0f);
                            action.action = action.navigator.start(dir, player, null, true);
                        }
                    } else {
                        // If several gamepads give input in the same update, the last one's
                        // assignment replaces the earlier ones.
                        for (final PlayerBrain rule : player.team.subRules) {
                            final Gamepad advice = rule.player2;
                            // A NaN duration skips the charged-kick branch.
                            final float s = advice.getReleaseDurationClamped(ActionType.SHOOT, 1.0f);
                            if (advice.isJustPressed(ActionType.PASS)) {
                                Vec3 dir = VectorPool.<Vec3>acquire();
                                advice.computeVector(context.cameraSettings, dir);
                                // A null receiver leaves action.action unset, so a later update
                                // can try again.
                                MatchPlayer target = this.findPassReceiver(dir);
                                if (target != null) {
                                    action.action = action.kickAction.configure(player, target, true);
                                }
                            } else if (!Float.isNaN(s)) {
                                Vec3 dir = VectorPool.<Vec3>acquire();
                                advice.computeVector(context.cameraSettings, dir);
                                // A zero stick direction gives no kick, because normalize needs a
                                // direction.
                                if (!dir.isZero2D()) {
                                    dir.normalize();
                                    dir.z = 0.5f;
                                    // The charge is capped at 1, so speed runs from 15 to 27. For
                                    // example, s = 0.5 gives 21, and the vector, including its z
                                    // of 0.5, is scaled to length 0.6 × 21 = 12.6.
                                    float speed = 15.0f + 12.0f * Math.min(s, 1.0f);
                                    dir.setLength(0.6f * speed);
                                    action.action = action.navigator.start(dir, player, null, true);
                                }
                            }
                        }
                    }
                } else if (context.stateTimer > (3 + adj)) {
                    if (human != null) {
                        action.action = action.kickAction.configure(player, human, true);
                    } else {
                        Goal g = context.scoreboard.goalFor(player.team.teamSide);
                        Vec3 dir = VectorPool.<Vec3>acquireCopy(g.centre);
                        dir.subtract(action.destination);
                        dir.z = 0.0f;
                        dir.setLength((float) (10.0f + 3.0f * Math.random()));
                        dir.z = 7.0f;
                        perturbVector(dir, 1.0f, 1.0f, 1.0f);
                        action.action = action.navigator.start(dir, player, null, true);
                    }
                }
            }
        } else {
            this.moveToFormation();
        }
    }

    @Override
    public final void handleDribble(ShootState action) {
        Vec3 dir = VectorPool.<Vec3>acquire();

        PlayerActions ai = player.team.teamAI;
        Team actionTeam = action.team;
        Team ownTeam = player.team;

        // The pooled vector is filled with this player's default position, which is then used as
        // the steering target.
        ai.applyDefaultPosition(dir, player);
        this.steerTo(dir, player.motion.forwardSpeed);
    }

    @Override
    public final void handleSave(KickOffState action) {
        // Only players of the kicking-off team may choose a kick. Every player still steers at the
        // end of this method.
        if (player.team == action.kickOffTeam) {

            if (action.hasNoAction()) {

                // With input available, the automatic pass to the captain waits 6 seconds instead
                // of 2.
                final boolean imp = player.team.canSubstitute() || player.isInPlay();
                final float t = imp ? 6.0f : 2.0f;

                if (context.stateTimer > t) {
                    action.action = action.kickAction.configure(player, player.team.getCaptain(), false);
                }

                // Input is checked after the timed choice in the same call, so a PASS press in
                // that update replaces the captain pass.
                if (imp) {
                    for (final PlayerBrain rule : player.team.subRules) {
                        final Gamepad advice = rule.player2;
                        if (advice.isJustPressed(ActionType.PASS)) {
                            Vec3 dir = VectorPool.acquire();
                            advice.computeVector(context.cameraSettings, dir);
                            MatchPlayer target = this.findPassReceiver(dir);
                            // If no receiver is found, the pass falls back to the captain, so a
                            // press always sets a kick.
                            if (target == null) {
                                target = player.team.getCaptain();
                            }
                            action.action = action.kickAction.configure(player, target, false);
                        }
                    }
                }
            }
        }

        // Runs for every player, whether or not a kick was set. The flag tells
        // applyPositionGuarded whether this player's team is the one kicking off.
        Vec3 dir = VectorPool.acquire();
        player.team.teamAI.applyPositionGuarded(dir, player, action.kickOffTeam == player.team);
        this.steerTo(dir, player.motion.forwardSpeed);

    }

    @Override
    public final void handleShot(DribbleState action) {
        if (player == action.participant) {
            if (action.hasNoAction()) {

                int adj = (player.team.canSubstitute() || player.isInPlay()) ? 2 : 0;
                // The wait is 3 seconds, or 5 when input is available.
                if (context.stateTimer > (3 + adj)) {
                    Vec3 dir = VectorPool.acquire();
                    // The target x is the pitch centre's x, and y is a random value from 1 to 13.
                    // For DOWN_FIELD, y is mirrored as 105 − y, so y = 5 becomes 100.
                    dir.x = GameConfig.pitchCenter.x;
                    dir.y = (float) (1.0 + (12.0 * Math.random()));
                    if (player.team.teamSide == FieldSide.DOWN_FIELD) {
                        dir.y = 105.0f - dir.y;
                    }
                    // Subtracting the context.pitchState position turns the target point into a
                    // direction. Its length is set to 20–23, and z is then set to 6–8, which
                    // setLength does not scale.
                    dir.subtract(context.pitchState.getPosition());
                    dir.setLength((float) (20.0f + 3.0f * Math.random()));
                    dir.z = (float) (6.0f + 2.0f * Math.random());
                    this.perturbVector(dir, 1.0f, 1.0f, 1.0f);
                    action.action = action.navigator.start(dir, player, null);
                }
                // Unlike handleKick, input is read whatever the timer shows. The timed kick and an
                // input kick can both be assigned in one call, and the input one, assigned later,
                // wins.
                if (adj != 0) {

                    for (final PlayerBrain rule : player.team.subRules) {
                        final Gamepad advice = rule.player2;
                        final float s = advice.getReleaseDurationClamped(ActionType.SHOOT, 1.0f);
                        if (advice.isJustPressed(ActionType.PASS)) {
                            Vec3 dir = VectorPool.acquire();
                            advice.computeVector(context.cameraSettings, dir);
                            MatchPlayer target = this.findPassReceiver(dir);
                            if (target != null) {
                                action.action = action.kickAction.configure(player, target, false);
                            }

                        } else if (!Float.isNaN(s)) {
                            Vec3 dir = VectorPool.acquire();
                            advice.computeVector(context.cameraSettings, dir);
                            if (!dir.isZero2D()) {
                                dir.normalize();
                                dir.z = 0.5f;
                                // The charge is capped at 1, so speed runs from 5 to 34. For
                                // example, s = 0.5 gives 19.5, and setLength scales the whole
                                // vector, including z = 0.5.
                                float speed = 5.0f + (float) (29 * Math.min(s, 1.0f));
                                dir.setLength(speed);
                                action.action = action.navigator.start(dir, player, null);
                            }
                        }
                    }
                }
            } else {
                // Once a kick is set, the participant chases the ball.
                this.chaseBall();
            }
        } else {
            this.moveToFormation();
        }
    }

    @Override
    public final void handlePass(MarkState action) {

        if (player == action.participant) {
            if (action.hasNoAction()) {

                int adj = (player.team.canSubstitute() || player.isInPlay()) ? 2 : 0;
                if (context.stateTimer > (3 + adj)) {
                    // The automatic kick uses the 2D difference between the ball position and the
                    // goal centre as its direction.
                    Goal g = context.scoreboard.goalFor(player.team.teamSide);
                    Vec3 dir = VectorPool.acquire();
                    Vec3.subtractInto2D(dir, action.ballPos, g.centre);
                    // l is that distance divided by 105. For example, a distance of 52.5 gives l =
                    // 0.5, a length of 25 and a z of 7.5, before perturbVector adds noise.
                    float l = g.centre.distanceTo(action.ballPos) / 105.0f;
                    dir.setLength(20.0f + 10.0f * l);
                    dir.z = 6.0f + 3.0f * l;
                    this.perturbVector(dir, 7.0f, 2.0f, 4.0f);
                    action.action = action.navigator.start(dir, player, null);
                }
                if (adj != 0) {
                    for (final PlayerBrain rule : player.team.subRules) {
                        final Gamepad advice = rule.player2;
                        // This handler caps the charge at 2 rather than 1.
                        final float s = advice.getReleaseDurationClamped(ActionType.SHOOT, 2.0f);
                        if (advice.isJustPressed(ActionType.PASS)) {
                            Vec3 dir = VectorPool.acquire();
                            advice.computeVector(context.cameraSettings, dir);
                            MatchPlayer target = this.findPassReceiver(dir);
                            if (target != null) {
                                action.action = action.kickAction.configure(player, target, false);
                            }
                        } else if (!Float.isNaN(s)) {
                            Vec3 dir = VectorPool.acquire();
                            advice.computeVector(context.cameraSettings, dir);
                            if (!dir.isZero2D()) {
                                // The horizontal length is fixed at 25, and the charge sets only
                                // z, from 5 to 13. For example, s = 1 gives 9. The gamepad itself
                                // is passed to navigator.start, unlike in the other handlers.
                                dir.setLength(25.0f);
                                float speed = 5.0f + (8.0f * (Math.min(s, 2.0f) / 2.0f));
                                dir.z = speed;
                                action.action = action.navigator.start(dir, player, advice);
                            }
                        }
                    }
                }

            } else {
                this.chaseBall();
            }

        } else if (player.currentAction == player.behaviour.hold) {
            player.currentAction.accept(this);
        } else {
            Vec3 dir = VectorPool.acquire();
            // Other players take a position away from the ball, as computed by the team AI.
            player.team.teamAI.applyPositionAwayFromBall(dir, player, action);
            this.steerTo(dir, player.motion.forwardSpeed);
        }

    }

    @Override
    public final void handleTackle(ChaseState action) {
        if (player == action.chaser) {
            if (action.hasNoAction()) {
                boolean fast = player.team.canSubstitute() || player.isInPlay();
                // The automatic kick waits 15 seconds with input available, and 3 seconds
                // otherwise.
                if (context.stateTimer > (fast ? 15.0f : 3.0f)) {
                    Vec3 dir = VectorPool.acquire();
                    // y is 11 times the target side's direction, and x is a Gaussian sample scaled
                    // by 0.7 × 7.32. The vector gets length 18, and z is then set to 0.72 × a
                    // random 3 to 10.
                    dir.y = 11.0f * action.target.teamSide.direction;
                    dir.x = MathUtils.nextGaussianWithin(1.0f) * 0.7f * 7.32f;
                    dir.setLength(18.0f);
                    dir.z = 0.72f * (float) (3.0 + 7.0 * Math.random());
                    action.action = action.navigator.start(dir, player, null);
                }

                if (fast) {

                    for (final PlayerBrain rule : player.team.subRules) {
                        final Gamepad advice = rule.player2;
                        final float s = advice.getReleaseDurationClamped(ActionType.SHOOT, 2.0f);
                        if (!Float.isNaN(s)) {
                            Vec3 dir = VectorPool.acquire();
                            advice.computeVector(context.cameraSettings, dir);
                            Vec3 dir1 = VectorPool.acquire();
                            // This is the input version of the kick above: the stick's x replaces
                            // the Gaussian sample. The charge, capped at 2, maps to 3–10, so s = 2
                            // gives z = 7.2.
                            dir1.y = 11.0f * action.target.teamSide.direction;
                            dir1.x = 0.7f * dir.x * 7.32f;
                            dir1.setLength(18.0f);
                            final float speed = 3.0f + 7.0f * (Math.min(s, 2.0f) / 2.0f);
                            dir1.z = 0.72f * speed;
                            action.action = action.navigator.start(dir1, player, null);
                        }
                    }
                }
            } else {
                this.chaseBall();
            }
        } else {
            Vec3 dir = VectorPool.acquire();
            // Players other than the chaser take a position away from the spot, as computed by the
            // team AI.
            player.team.teamAI.applyPositionAwayFromSpot(dir, player, action);
            this.steerTo(dir, player.motion.forwardSpeed);
        }
    }

    @Override
    public final void prepare() {
        // Checked only when assertions are enabled. This behaviour is not meant for goalkeepers.
        assert (!player.isGoalkeeper);
        // While the context reports the ball moving, the player only seeks an intercept target.
        if (context.isMoving()) {
            this.getInterceptTarget();
        } else if (player == context.inputState.intendedReceiver && player.playerNumber != player.team.lastSub) {
            this.moveWithBall();
        } else {
            // Everyone else passes this behaviour to the current action's accept method.
            player.currentAction.accept(this);
        }
    }

}
