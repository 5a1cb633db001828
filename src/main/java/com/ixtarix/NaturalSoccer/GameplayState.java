/*
 * Runs one frame of the live match, or the pause screen when any gamepad reports a START release.
 * A running frame advances timers and the pass slow-motion, steps the ball physics, applies
 * after-touch to a kick, refreshes possession data, roles and player movement, advances the match
 * clock, resolves post, crossbar, net and goal contacts, and awards restarts when the ball leaves
 * the pitch. All state is shared through the MatchEngine context. context.world keeps the ball
 * position from before the physics step, and the deflection, post, net and goal tests all sweep
 * from it to the new position, so it must be copied before ballPhysics.update runs.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;

/**
 * Represents the main gameplay state, where the soccer match is in progress.
 */
public final class GameplayState extends GameState {

    /**
     * Only passes the match engine to GameState; every step of update reads and writes it through
     * context.
     */
    public GameplayState(final MatchEngine ctx) {
        super(ctx);
    }

    /**
     * The steps run in a fixed order that later steps rely on: the pre-step ball position is saved
     * before physics, receivers are scored with the squared ball distances stored in stamina on
     * the previous frame, and those distances are recomputed later in the same frame. The pause
     * check comes first, so a pause stops all of the simulation below for that frame.
     */
    @Override
    public final void update(final float delta) {
        // Every gamepad is checked with no early exit, and ok becomes true if any one of them
        // returns a non-NaN START release duration.
        boolean ok = false;
        for (Gamepad player : context.gamepads) {
            if (!Float.isNaN(player.getReleaseDuration(ActionType.START))) {
                ok = true;
            }
        }
        if (!ok) {
            // Both counters take the unscaled frame time; ballHeight is used here only as the
            // running time passed to aiStrategy.update further down.
            context.stateTimer += delta;
            context.ballHeight += delta;
            float dt = delta;
            // The scaled step goes to physics and movement as dt, while context.kickAngle keeps the
            // real frame time for the clock, the audience timer and the timed states.
            context.kickPower = dt *= context.timeScale;
            context.kickAngle = delta;
            // ballSpeed accumulates game time at the current scale, unlike the two counters above.
            context.ballSpeed += context.kickPower;
            final Heading b2d = context.passState;
            // A NaN timer means no pass slow-motion is running. While it runs the body is slowed
            // to 0.1, and dividing the scaled step by 0.1 counts the timer down ten times faster
            // than kickPower alone would, for example 0.0016 per frame becomes 0.016. At zero the
            // scale goes back to the chosen game speed and NaN marks it finished.
            if (!Float.isNaN(b2d.timer)) {
                if (b2d.timer <= 0.0f) {
                    b2d.body.timeScale = b2d.body.currentMatch.app.settings.gameSpeed.value;
                    b2d.timer = Float.NaN;
                } else {
                    b2d.body.timeScale = 0.1f;
                    b2d.timer -= b2d.body.kickPower / b2d.body.timeScale;
                }
            }
            // The strategy gets the real-time total built up in ballHeight, not a height.
            context.aiStrategy.update(context.ballHeight);
            // Saves the ball position before the physics step into context.world, which the
            // deflection, post, crossbar, net and goal sweeps below use as the start of the ball's
            // path this frame.
            context.world.copyFrom(context.pitchState.getPosition());
            // The physics step uses the scaled dt, so both the slow-motion and the chosen game
            // speed change how far the ball travels per frame.
            context.ballPhysics.update(dt);
            final Body body = context.pitchState;
            // Spins the orientation about body.position crossed with Z by body.position.length() *
            // dt radians, so a vector of length 5 turns it 0.08 rad in a 0.016 step. A zero vector
            // has no axis, so the step is skipped.
            if (body.position.lengthSquared() > 0.0f) {
                body.angularVelocity.copyFrom(body.position);
                body.angularVelocity.cross(Vec3.UNIT_Z);
                body.angularVelocity.normalize();
                body.previousOrientation.setFromAxisAngle(body.angularVelocity, body.position.length() * dt);
                body.orientation.multiply(body.previousOrientation);
            }
            // The physics results are copied back into pitchState, which every later step reads as
            // the ball's position and velocity.
            context.ballPhysics.getPosition(context.pitchState.getPosition());
            context.ballPhysics.getVelocity(context.pitchState.velocity);
            if (context.kickState.controller != null) {
                final KickExecutor state = context.kickState;
                switch (state.type) {
                case SHOOT:
                    if (!state.controller.isStickCentered()) {
                        final Vec3 direction = VectorPool.acquire();
                        // For normal float values this test is true exactly when spin is above
                        // zero. Then the stick direction is read and saved in kickVector;
                        // otherwise the last saved direction is reused.
                        if (0.7f - state.spin < 0.7f) {
                            state.controller.computeVector(state.matchEngine.cameraSettings, direction);
                            state.kickVector.copyFrom(direction);
                        } else {
                            direction.copyFrom(state.kickVector);
                        }
                        // Turning both the stick direction and the ball velocity by -angle moves
                        // them into the kick's frame, so that x is the sideways part the stick may
                        // bend and z the lift.
                        direction.rotate2D(-state.angle);
                        final Vec3 vel = VectorPool.acquireCopy(state.matchEngine.pitchState.velocity);
                        final float length = vel.length();
                        vel.rotate2D(-state.angle);
                        // The sideways push is power * 50 per second of scaled time. With power 1,
                        // a 0.016 step and a full-side stick this adds 0.8 before the speed is
                        // restored below.
                        vel.x += direction.x * state.power * 50.0f * state.matchEngine.kickPower;
                        // Only a stick pushed along positive y adds lift, at 40 per second times
                        // power; pulling the other way adds nothing.
                        if (direction.y > 0.0f) {
                            vel.z += direction.y * state.power * 40.0f * state.matchEngine.kickPower;
                        }
                        vel.rotate2D(state.angle);
                        // Restoring the original length lets the stick change only the direction
                        // of a shot, never its speed.
                        vel.setLength(length);
                        state.matchEngine.placeBall(vel);
                    }
                    break;
                case CHIP:
                    // Holding the chip button raises the speed by 20 per second of scaled time,
                    // 0.32 per 0.016 step. Without the button the case falls through and the pass
                    // check runs instead.
                    if (state.controller.isDown(ActionType.CHIP_OR_SLIDING_TACKLE)) {
                        final Vec3 vel = VectorPool.acquireCopy(state.matchEngine.pitchState.velocity);
                        vel.setLength(vel.length() + 20.0f * state.matchEngine.kickPower);
                        state.matchEngine.placeBall(vel);
                        break;
                    }
                    // falls through to the pass check
                case PASS:
                    if (state.controller.isDown(ActionType.PASS)) {
                        final Vec3 direction = VectorPool.acquire();
                        if (0.7f - state.spin < 0.7f) {
                            state.controller.computeVector(state.matchEngine.cameraSettings, direction);
                            state.kickVector.copyFrom(direction);
                        } else {
                            direction.copyFrom(state.kickVector);
                        }
                        direction.rotate2D(-state.angle);
                        final Vec3 vel = VectorPool.acquireCopy(state.matchEngine.pitchState.velocity);
                        final float length = vel.length();
                        vel.rotate2D(-state.angle);
                        // Same sideways bend as a shot, but the pass then grows by a factor of 1 +
                        // 0.75 * step, 1.012 at 0.016, and gains power * 10 per second of height.
                        vel.x += direction.x * state.power * 50.0f * state.matchEngine.kickPower;
                        vel.rotate2D(state.angle);
                        vel.setLength((1.0f + state.matchEngine.kickPower * 0.75f) * length);
                        vel.z += state.power * 10.0f * state.matchEngine.kickPower;
                        state.matchEngine.placeBall(vel);
                    }
                    break;
                default:
                    break;
                }
                // spin counts down in scaled time, so a spin of 0.3 lasts about 19 frames of
                // 0.016. When it reaches zero the controller is released and after-touch ends.
                if ((state.spin -= state.matchEngine.kickPower) <= 0.0f) {
                    state.controller = null;
                }
            }
            final BallPossession inputState = context.inputState;
            // This runs only on frames where the physics bounce count has changed since the last
            // count stored here, and it stores the new count so the next change can be seen.
            if (inputState.engine.ballPhysics.differsFrom(inputState.touchCount)) {
                inputState.touchCount = inputState.engine.ballPhysics.bounceCount;
                final Tracker touchTracker = Tracker.getInstance();
                (new Object[1])[0] = inputState.engine.ballPhysics.bounceCount;
                touchTracker.flush();
                // For a flight that peaks above 1.85 the tracked point is the predicted landing
                // point, kept inside the field. Two scratch points are placed on opposite sides of
                // it, in a random direction, at a radius between 0.3 and 0.6.
                if (inputState.engine.ballPhysics.spring.maxHeight > 1.85f) {
                    inputState.ballPosition = inputState.engine.ballPhysics.spring.landingPoint;
                    GoalSet.clampToField(inputState.ballPosition, 0.0f);
                    // radius is 0.3 + 0.3 * sqrt(r) for r in [0, 1), which gives the 0.3 to 0.6
                    // range. The square root moves the spread toward the outer edge.
                    final double minRadius = 0.6f / 2.0f;
                    final double radius = minRadius + minRadius * Math.sqrt(Math.random());
                    final double angle = Math.random() * 2.0 * 3.141592653589793;
                    inputState.scratchPoints[0].x = (float) (Math.sin(angle) * radius) + inputState.ballPosition.x;
                    inputState.scratchPoints[0].y = (float) (Math.cos(angle) * radius) + inputState.ballPosition.y;
                    inputState.scratchPoints[1].x = (float) (-Math.sin(angle) * radius) + inputState.ballPosition.x;
                    inputState.scratchPoints[1].y = (float) (-Math.cos(angle) * radius) + inputState.ballPosition.y;
                    GoalSet.clampToField(inputState.scratchPoints[0], 0.0f);
                    GoalSet.clampToField(inputState.scratchPoints[1], 0.0f);
                } else {
                    // For a low ball this stores a reference to the ball's live position vector,
                    // not a copy, so it follows later moves.
                    inputState.ballPosition = inputState.engine.pitchState.getPosition();
                }
            }
            // Rate how free the line from a player to the ball is, a few players per frame
            for (int updates = inputState.idleTimer.tick(dt), step = 0; step < updates; ++step) {
                if (++inputState.holderIndex == inputState.engine.pitchPlayers.players.length) {
                    inputState.holderIndex = 0;
                }
                final Squad pitchPlayers = inputState.engine.pitchPlayers;
                final int index = inputState.holderIndex;
                final MatchPlayer player = pitchPlayers.players[index];
                final Vec3 position = player.getPosition();
                final Vec3 ballPosition = inputState.engine.pitchState.getPosition();
                final Vec3 intersection = VectorPool.acquire();
                final float dx = ballPosition.x - position.x;
                final float dy = ballPosition.y - position.y;
                // The rating starts at 1 and only goes down to the smallest segmentDistance
                // against every other player except the ball holder, so it never goes above 1. The
                // scan stops once the value reaches 0.
                float min = 1.0f;
                for (final MatchPlayer other : inputState.engine.pitchPlayers.players) {
                    if (player != other && other != inputState.ballHolder) {
                        min = Math.min(min, BallPossession.segmentDistance(dx, dy, position, other.getPosition(), intersection));
                        if (min == 0.0f) {
                            break;
                        }
                    }
                }
                // If no player gives 0, two more points are also tested, both at the pitch's
                // middle x of 34, one just past each end line at y -1 and y 106.
                if (min > 0.0f) {
                    final Vec3 post = VectorPool.acquire();
                    post.x = 34.0f;
                    Math.sqrt(57.582401275634766);
                    for (int j = 0; j < 2; ++j) {
                        post.y = (j == 0) ? -1.0f : 106.0f;
                        min = Math.min(min, BallPossession.segmentDistance(dx, dy, position, post, intersection));
                        if (min == 0.0f) {
                            break;
                        }
                    }
                }
                // The rating is stored in forwardSpeed. Since it is at most 1, a keeper's halved
                // value is at most 0.5 and so never reaches the 0.7 cutoff used when picking a
                // receiver below.
                player.forwardSpeed = (player.isGoalkeeper ? (0.5f * min) : min);
            }
            // x = NaN marks that the team on the ball has no target point this frame.
            inputState.kickPoints[inputState.ballTeam.index].x = Float.NaN;
            final Team opponent = inputState.ballTeam.opponent;
            final Goal goal = inputState.engine.scoreboard.goalFor(inputState.ballTeam.teamSide);
            final Vec3 targetPosition = inputState.kickPoints[opponent.index];
            Vec3.difference(targetPosition, goal.centre, inputState.engine.pitchState.getPosition());
            // 1089 is 33 squared, so the opponent gets a point only while the ball is within 33 in
            // the plane of the goal returned for the ball team's side. The point is the goal
            // centre plus 0.7 times the stored difference, clamped 0.5 inside the field; otherwise
            // x = NaN.
            if (targetPosition.lengthSquared2D() < 1089.0f) {
                targetPosition.scale(0.7f);
                targetPosition.add(goal.centre);
                GoalSet.clampToField(targetPosition, 0.5f);
            } else {
                targetPosition.x = Float.NaN;
            }
            final Tracker passTracker = Tracker.getInstance();
            final int teamIndex = inputState.ballTeam.index;
            passTracker.start();
            // Whenever passTimer fires, group slots 1 to 5 of the opponent are reordered by
            // squared distance to that target, and pitchPlayers.activity serves as scratch for the
            // keys. With a NaN target every key is NaN, every comparison is false, and the order
            // stays as it is.
            if (inputState.passTimer.tick(dt) > 0) {
                final Squad pitchPlayers = inputState.engine.pitchPlayers;
                final MatchPlayer[] playerGroup = inputState.teamPlayers[opponent.index];
                final Vec3 targetLocation = inputState.kickPoints[opponent.index];
                for (int k = 1; k < 6; ++k) {
                    pitchPlayers.activity[k] = playerGroup[k].getPosition().distanceSquared2D(targetLocation);
                }
                // Insertion sort of the group by distance, index 0 stays in place
                for (int l = 1; l < 6; ++l) {
                    final MatchPlayer current = playerGroup[l];
                    final float distance = pitchPlayers.activity[l];
                    int slot = l;
                    while (slot > 1 && pitchPlayers.activity[slot - 1] > distance) {
                        playerGroup[slot] = playerGroup[slot - 1];
                        pitchPlayers.activity[slot] = pitchPlayers.activity[slot - 1];
                        --slot;
                    }
                    playerGroup[slot] = current;
                    pitchPlayers.activity[slot] = distance;
                }
            }
            // Picks at most one receiver per team, or null: not the ball holder, not the team's
            // first player, able to receive, and with a rating above 0.7.
            for (final Team team : inputState.engine.teams.teamList) {
                inputState.playersByTeam[team.index] = null;
                final MatchPlayer firstPlayer = team.getFirstPlayer();
                float best = 0.0f;
                for (final MatchPlayer candidate : team.players) {
                    if (candidate != inputState.ballHolder && candidate != firstPlayer && candidate.canReceiveBall() && candidate.forwardSpeed > 0.7f) {
                        final float inverseMass = 1.0f / candidate.stamina;
                        // The score is the rating over stamina, which at this point is still last
                        // frame's squared distance to the ball, doubled when the player's y offset
                        // from the ball has the same sign as the team direction. A player 4 away
                        // with rating 0.9 in that direction scores 2 * 0.9 / 16 = 0.1125, and
                        // loses to one 2 away behind the ball with rating 1, who scores 0.25.
                        final float score = ((int) Math.signum(candidate.getPosition().y - inputState.engine.pitchState.getPosition().y) == team.teamSide.direction ? 2 : 1) * inverseMass * candidate.forwardSpeed;
                        if (score > best) {
                            inputState.playersByTeam[team.index] = candidate;
                            best = score;
                        }
                    }
                }
            }
            // Both teams set their formation from the current ball position.
            for (final Team team : context.teams.teamList) {
                team.teamAI.updateFormation(context.teams.owner.pitchState.getPosition());
            }
            final Squad squad = context.pitchPlayers;
            for (final MatchPlayer p : squad.players) {
                // A player not in its team's active list is parked at OFFSCREEN_POSITION, so the
                // proximity tests below leave it out.
                if (!p.team.activePlayers.contains(p)) {
                    p.getPosition().copyFrom(MatchPlayer.OFFSCREEN_POSITION);
                }
            }
            // A low ball passing a player close by is deflected off that player
            final Vec3 previousPosition = squad.game.world;
            final Vec3 ballPosition = squad.game.pitchState.getPosition();
            // The check runs only when the ball is no higher than 2.6 and has moved at least 0.5
            // this frame, since 0.25 is 0.5 squared.
            if (!(ballPosition.z > 2.6F) && !(ballPosition.distanceSquared2D(previousPosition) < 0.25F)) {
                // A box around the ball's path, padded by 0.5, cheaply rules players out before
                // the exact point-to-segment distance is computed.
                final float minX = Math.min(previousPosition.x, ballPosition.x) - 0.5F;
                final float maxX = 0.5F + Math.max(previousPosition.x, ballPosition.x);
                final float minY = Math.min(previousPosition.y, ballPosition.y) - 0.5F;
                final float maxY = 0.5F + Math.max(previousPosition.y, ballPosition.y);
                for (final MatchPlayer p : squad.players) {
                    if (!p.isReceiving() && ballPosition.z < p.getTopSpeed()) {
                        final Vec3 position = p.getPosition();
                        if (position.x >= minX && position.x <= maxX && position.y >= minY && position.y <= maxY
                                && position.distanceToSegment(previousPosition, ballPosition) <= 0.25F) {
                            // The ball is moved to 0.54 from the player, on the side it came from,
                            // at its current height.
                            final Vec3 deflection = VectorPool.acquireXY(previousPosition.x - position.x, previousPosition.y - position.y);
                            deflection.setLength2D(0.54F);
                            deflection.add2D(position);
                            deflection.z = ballPosition.z;
                            squad.game.moveBall(deflection, squad.game.pitchState.velocity);
                            final Tracker deflectionTracker = Tracker.getInstance();
                            (new Object[1])[0] = p;
                            deflectionTracker.flush();
                        }
                    }
                }
            }
            VectorPool.acquire();
            Vec3 focus;
            // A flight that peaks above 1.85 makes the landing point the focus for the distances
            // and sorting below; otherwise there is no focus.
            if (squad.game.ballPhysics.spring.maxHeight > 1.85f) {
                focus = squad.game.ballPhysics.spring.landingPoint;
            } else {
                focus = null;
            }
            for (final MatchPlayer p3 : squad.players) {
                // velocity2 holds the planar offset between the ball and the player, and stamina
                // its squared length. Receiver choice, the 0.36 and 4.5 checks and the role cost
                // below all read this value.
                Vec3.difference(p3.velocity2, squad.game.pitchState.getPosition(), p3.getPosition());
                p3.velocity2.z = 0.0f;
                p3.stamina = p3.velocity2.lengthSquared2D();
                // Without a focus, the focus offset and distance are simply the ball offset and
                // distance.
                if (focus != null) {
                    Vec3.difference(p3.targetPos, p3.getPosition(), focus);
                    p3.focusDistanceSquared = p3.targetPos.lengthSquared2D();
                } else {
                    p3.targetPos.copyFrom(p3.velocity2);
                    p3.focusDistanceSquared = p3.stamina;
                }
            }
            // byX is always sorted by activity zone. The byY list and the two team lists use the
            // winger order only while a high ball is in flight.
            Squad.sortByActivityZone(squad.byX);
            if (focus != null) {
                Squad.sortByWinger(squad.byY);
                Squad.sortByWinger(squad.game.teams.teamList[0].players);
                Squad.sortByWinger(squad.game.teams.teamList[1].players);
            } else {
                Squad.sortByActivityZone(squad.game.teams.teamList[0].players);
                Squad.sortByActivityZone(squad.game.teams.teamList[1].players);
            }
            // After sorting, each team's captain is its first listed player, or the second if the
            // first is a keeper.
            final MatchPlayer firstHome = squad.game.teams.teamList[0].players[0];
            squad.game.teams.teamList[0].captain = (firstHome.isGoalkeeper ? squad.game.teams.teamList[0].players[1] : firstHome);
            final MatchPlayer firstAway = squad.game.teams.teamList[1].players[0];
            squad.game.teams.teamList[1].captain = (firstAway.isGoalkeeper ? squad.game.teams.teamList[1].players[1] : firstAway);
            int homeIndex = 0;
            MatchPlayer home = squad.game.teams.teamList[0].captain;
            // Players still in a receive window or keepers are skipped. If all eleven are
            // skipped, the loop stops at index 10 and that player is used.
            while ((home.isReceiveTimedOut() || home.isGoalkeeper) && ++homeIndex < 11) {
                home = squad.game.teams.teamList[0].players[homeIndex];
            }
            squad.game.teams.teamList[0].designatedReceiver = home;
            // Same search as for the home side, done for the second team.
            int awayIndex = 0;
            MatchPlayer away = squad.game.teams.teamList[1].captain;
            while ((away.isReceiveTimedOut() || away.isGoalkeeper) && ++awayIndex < 11) {
                away = squad.game.teams.teamList[1].players[awayIndex];
            }
            squad.game.teams.teamList[1].designatedReceiver = away;
            for (final Team team3 : squad.game.teams.teamList) {
                final TurnOrder turnOrder = team3.teamState;
                // Only teams whose turn order is enabled and which can substitute take part in the
                // role reassignment.
                if (turnOrder.enabled && turnOrder.team.canSubstitute()) {
                    // Every idle outfield player first goes back to the homeKickoff role, which
                    // the code below treats as free and open for any brain to claim.
                    for (final MatchPlayer p4 : turnOrder.team.players) {
                        if (!p4.isGoalkeeper && p4.isIdle()) {
                            p4.formation = turnOrder.world.homeKickoff;
                        }
                    }
                    // One brain per subRules entry is taken from nextRole. Only brains whose
                    // wantsSwitch is true change roles.
                    for (int i = 0; i < turnOrder.team.subRules.length; ++i) {
                        final PlayerBrain playerBrain = turnOrder.nextRole();
                        if (playerBrain.wantsSwitch()) {
                            // With a centred stick, the brain goes to the first non-idle outfield
                            // player in list order who is free or already holds it. Later holders
                            // of the same brain are set back to homeKickoff, and keepers are given
                            // awayKickoff.
                            if (playerBrain.player2.isStickCentered()) {
                                boolean assigned = false;
                                for (final MatchPlayer p5 : turnOrder.team.players) {
                                    if (!p5.isGoalkeeper) {
                                        if (!assigned) {
                                            if (!p5.isIdle() && (p5.formation == turnOrder.world.homeKickoff || p5.formation == playerBrain)) {
                                                p5.formation = playerBrain;
                                                assigned = true;
                                            }
                                        }
                                        else if (p5.formation == playerBrain) {
                                            p5.formation = turnOrder.world.homeKickoff;
                                        }
                                    }
                                    else {
                                        p5.formation = turnOrder.world.awayKickoff;
                                    }
                                }
                            }
                            else {
                                // With the stick pushed, the brain goes to the free or current
                                // holder that is cheapest to turn toward the stick vector and
                                // closest to the ball.
                                final Vec3 formationPoint = VectorPool.acquire();
                                playerBrain.player2.computeVector(turnOrder.world.cameraSettings, formationPoint);
                                MatchPlayer chosen = null;
                                float bestCost = Float.MAX_VALUE;
                                for (final MatchPlayer p5 : turnOrder.team.players) {
                                    if (!p5.isGoalkeeper) {
                                        if (p5.isIdle() || (p5.formation != turnOrder.world.homeKickoff && p5.formation != playerBrain)) {
                                            continue;
                                        }
                                        // turn runs from 0 to 25 as the cosine between the ball
                                        // offset and the stick vector goes from 1 to -1. An
                                        // aligned player 3 away costs (0 + 5 * 9) / 6 = 7.5, while
                                        // one facing the other way 1 away costs (625 + 5) / 6 =
                                        // 105.
                                        final float turn = (1.0f - p5.velocity2.cosAngle(formationPoint)) / 2.0f * 25.0f;
                                        final float cost = (turn * turn + 5.0f * p5.stamina) / 6.0f;
                                        if (cost < bestCost) {
                                            bestCost = cost;
                                            chosen = p5;
                                        }
                                    }
                                    else {
                                        p5.formation = turnOrder.world.awayKickoff;
                                    }
                                }
                                // If no outfield player qualifies, the roles stay as they are,
                                // apart from the keepers, who were set to awayKickoff in the loop
                                // above.
                                if (chosen != null) {
                                    for (final MatchPlayer member : turnOrder.team.players) {
                                        if (!member.isGoalkeeper) {
                                            if (member == chosen) {
                                                member.formation = playerBrain;
                                            }
                                            else {
                                                if (member.formation != playerBrain) {
                                                    continue;
                                                }
                                                member.formation = turnOrder.world.homeKickoff;
                                            }
                                        }
                                        else {
                                            member.formation = turnOrder.world.awayKickoff;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // hasBall is cleared before the receiver search below, which only picks a holder while
            // it is false.
            squad.game.inputState.hasBall = false;
            for (final MatchPlayer p7 : squad.players) {
                // Fatigue builds up in scaled time before each player's action runs and the player
                // is attached to its role.
                p7.fatigue += squad.game.kickPower;
                p7.currentAction.update();
                p7.formation.attachPlayer(p7);
            }
            for (final MatchPlayer receiver : squad.players) {
                // The first outfield player in squad order who can receive the ball, is within 0.6
                // of it (0.36 is 0.6 squared) and has a top value not below the ball's height
                // becomes holder. After hasBall is true, no later player is tested.
                if (!squad.game.inputState.hasBall && squad.game.pitchState.getPosition().z <= receiver.getTopSpeed() && receiver.canReceiveBall() && receiver.stamina < 0.36F && !receiver.isGoalkeeper) {
                    squad.game.inputState.setBallHolder(receiver, receiver.isGoalkeeper ? 0.0f : 0.3f);
                }
                // A receive still open while the player is farther than about 2.12 from the ball
                // (4.5 squared distance) is cancelled.
                if (!receiver.canReceiveBall() && !receiver.isReceiveTimedOut() && receiver.stamina > 4.5F) {
                    receiver.cancelReceive();
                }
                // Positions are moved by velocity times the scaled step after the holder checks,
                // so those checks use the positions from before this frame's move.
                receiver.getPosition().addScaled(receiver.velocity, dt);
            }
            // If no one took the ball this frame, the holder is cleared.
            if (!squad.game.inputState.hasBall) {
                squad.game.inputState.setBallHolder(null, 0.3f);
            }
            final MatchStats possessionTracker = context.possessionTracker;
            final MatchPlayer possessor = possessionTracker.game.inputState.lastTouch;
            // Possession is counted in frames, not seconds, and goes only to the outfield team
            // that touched last while play is live.
            if (possessionTracker.game.isInPlay() && possessor != null && !possessor.isGoalkeeper) {
                possessionTracker.sideFor(possessor.team).possession++;
            }
            // kickAngle is the unscaled frame time, so the match clock ignores slow-motion and the
            // game-speed setting.
            final ClockState clockState = context.collisionTracker;
            if (clockState.game.currentState != clockState.game.stateMachine.fallState) {
                final boolean running = clockState.game.isInPlay() && clockState.game.currentState == clockState.game.stateMachine.standState && !clockState.game.inputState.hasBallHolder();
                clockState.realTime += clockState.game.kickAngle;
                final float frameDelta = clockState.game.kickAngle;
                // While play is stopped the clock runs at half.progress / 2700 of real time. For
                // example, with a half of 270 real seconds it runs at a tenth of real time.
                final float clockStep = (running ? 1.0f : (clockState.half.progress / 2700.0f)) * frameDelta;
                clockState.totalTime += clockStep;
                clockState.extraTime = clockStep + clockState.extraTime;
                clockState.remaining = clockState.extraTime - clockState.half.progress;
                // seconds maps the elapsed share of the half onto its minute span. A half from 0
                // to 45 with progress 270 and 135 elapsed gives 45 * 135 / 270 = 22.5, stored as
                // 22.
                clockState.seconds = (int) ((clockState.half.endMinute - clockState.half.startMinute) * clockState.extraTime / clockState.half.progress);
            }
            context.cameraSettings.render();
            // Contacts with the goal frame and goals are checked only while nobody holds the ball.
            if (!context.inputState.hasBallHolder()) {
                for (Goal goal2 : context.scoreboard.goals) {
                    goal2.game.ballPhysics.getVelocity(goal2.ballVelocity);
                    boolean hit = false;
                    for (final Post post : goal2.posts) {
                        // Each post and the crossbar is swept from the saved previous position to
                        // the current one; any contact calls placeBallForRestart.
                        if (post.collide(goal2.game.world, goal2.game.pitchState.getPosition(), goal2.ballPosition, goal2.ballVelocity)) {
                            goal2.placeBallForRestart();
                            hit = true;
                        }
                    }
                    if (goal2.crossbar.collide(goal2.game.world, goal2.game.pitchState.getPosition(), goal2.ballPosition, goal2.ballVelocity)) {
                        goal2.placeBallForRestart();
                        hit = true;
                    }
                    // The net segments are tested only when either end of this frame's path is
                    // over the goal line. current is a copy, so after each net contact it can move
                    // to the corrected point and the next segment sweeps to there.
                    if (goal2.isOverGoalLine(goal2.game.pitchState.getPosition()) || goal2.isOverGoalLine(goal2.game.world)) {
                        final Vec3 current = VectorPool.acquireCopy(goal2.game.pitchState.getPosition());
                        for (GoalSegment segment : goal2.segments) {
                            final Vec3 previous = goal2.game.world;
                            final Vec3 intersection = goal2.ballPosition;
                            final Vec3 velocity = goal2.ballVelocity;
                            boolean collide = false;
                            final float distance = segment.edge.distance(previous);
                            final float distance2 = segment.edge.distance(current);
                            int crossing;
                            // With the new point within 0.16 of the plane, the side the ball came
                            // from decides the direction. Otherwise only a sign change counts: 0.5
                            // then -0.2 gives 1, -0.5 then 0.2 gives -1, and both positive gives
                            // 0.
                            if (Math.abs(distance2) < 0.16f) {
                                if (distance >= 0.0f) {
                                    crossing = 1;
                                }
                                else {
                                    crossing = -1;
                                }
                            }
                            else if (distance >= 0.0f && distance2 <= 0.0f) {
                                crossing = 1;
                            }
                            else if (distance <= 0.0f && distance2 >= 0.0f) {
                                crossing = -1;
                            }
                            else {
                                crossing = 0;
                            }
                            if (crossing != 0) {
                                segment.edge.intersect(previous, current, intersection, true);
                                // The contact counts only if the crossing point lies inside the
                                // box spanned by the segment's two ends on all three axes.
                                if (GoalSegment.inRange(intersection.x, segment.farEnd.x, segment.nearEnd.x) && GoalSegment.inRange(intersection.y, segment.farEnd.y, segment.nearEnd.y) && GoalSegment.inRange(intersection.z, segment.farEnd.z, segment.nearEnd.z)) {
                                    // Moving the plane 0.16 along the normal, toward the side the
                                    // ball came from, and intersecting again leaves the ball
                                    // resting 0.16 off the net.
                                    final Vec3 offset = VectorPool.acquireCopy(segment.origin);
                                    offset.addScaled(segment.edge.normal, 0.16f * crossing);
                                    segment.normal.define(offset, segment.edge.normal);
                                    segment.normal.intersect(previous, current, intersection, false);
                                    if (crossing == 1) {
                                        final Plane edge = segment.edge;
                                        final float dot = velocity.dot(edge.normal);
                                        if (dot < 0.0f) {
                                            // Adding -1.3 times the inward part turns it around at
                                            // 0.3 of its size. A dot of -2 adds 2.6, leaving +0.6
                                            // along the normal.
                                            velocity.addScaled(edge.normal, dot * -1.3f);
                                        }
                                    }
                                    else {
                                        final Plane edge = segment.edge;
                                        // For the other side edge.origin is overwritten with the
                                        // negated normal and used as the bounce axis.
                                        edge.origin.copyFrom(edge.normal);
                                        edge.origin.scale(-1.0f);
                                        final float dot = velocity.dot(edge.origin);
                                        if (dot < 0.0f) {
                                            velocity.addScaled(edge.origin, dot * -1.3f);
                                        }
                                    }
                                    // After the bounce the planar speed is set to 0.4.
                                    velocity.setLength2D(0.4f);
                                    collide = true;
                                }
                            }
                            if (collide) {
                                // For a segment whose origin is at or above 2.44, with the contact
                                // within 0.231 of the goal centre in y and the ball almost still
                                // (0.01 is 0.1 squared), the velocity becomes 0.5 along the goal
                                // side's direction.
                                if (segment.origin.z >= 2.44F
                                        && Math.abs(goal2.ballPosition.y - goal2.centre.y) < 0.230999992787838
                                        && goal2.game.pitchState.velocity.lengthSquared2D() < 0.010000000000000002) {
                                    goal2.ballVelocity.set2D(0.0F, 0.5F * goal2.side.direction);
                                    Tracker.getInstance().stop();
                                }
                                // The net sound plays only when the new velocity's squared length
                                // is over 4, that is, a speed above 2.
                                if (goal2.ballVelocity.lengthSquared() > 4.0f) {
                                    goal2.game.audio.play2(SoundEvent.HIT_NET, 1.0f);
                                }
                                final float speed = goal2.game.pitchState.velocity.length();
                                float travelTime;
                                // Below speed 1 the travel time is 0, which also avoids dividing
                                // by a speed near zero.
                                if (speed > 1.0f) {
                                    travelTime = goal2.ballPosition.distance(goal2.game.pitchState.getPosition()) / speed;
                                }
                                else {
                                    travelTime = 0.0f;
                                }
                                goal2.game.moveBallOver(goal2.ballPosition, goal2.ballVelocity, travelTime);
                                goal2.game.pitchState.move(0.5f);
                                hit = true;
                                current.copyFrom(goal2.ballPosition);
                            }
                        }
                        // A goal counts only while play is live and the result is not yet decided.
                        if (goal2.game.isInPlay() && !goal2.game.matchStats.decided) {
                            final GoalMouth goalNet = goal2.mouth;
                            final Vec3 previous = goal2.game.world;
                            final Vec3 position = goal2.game.pitchState.getPosition();
                            final Vec3 intersection = goal2.ballPosition;
                            boolean scored = false;
                            final Plane plane = goalNet.plane;
                            final float before = plane.distance(previous);
                            final float after = plane.distance(position);
                            // Scored requires the path to cross the mouth plane or touch it, the
                            // crossing point to lie inside the mouth box, and the ball to end on
                            // the non-positive side.
                            if (before >= 0.0f && after <= 0.0f || before <= 0.0f && after >= 0.0f) {
                                goalNet.plane.intersect(previous, position, intersection, false);
                                if (GoalMouth.inRange(intersection.x, goalNet.leftEnd.x, goalNet.rightEnd.x) && GoalMouth.inRange(intersection.y, goalNet.leftEnd.y, goalNet.rightEnd.y) && GoalMouth.inRange(intersection.z, goalNet.leftEnd.z, goalNet.rightEnd.z) && goalNet.plane.distance(position) <= 0.0f) {
                                    scored = true;
                                }
                            }
                            if (scored) {
                                goal2.game.audio.play2(SoundEvent.GOAL, 1.0f);
                                final Vec3 shot = VectorPool.acquire();
                                // The length of the planar distance from inputState.scratch to the
                                // crossing point is passed to startPass.
                                Vec3.difference(shot, goal2.game.inputState.scratch, goal2.ballPosition);
                                final MatchEngine game = goal2.game;
                                final MatchPlayer scorer = goal2.game.inputState.lastTouch;
                                final Team[] teamList = goal2.game.teams.teamList;
                                int teamNumber = 0;
                                // Uses the first team whose side differs from the goal's side; if
                                // no team's side differs, an Error is thrown.
                                while (true) {
                                    if (teamNumber >= teamList.length) {
                                        throw new Error();
                                    }
                                    final Team teamEntry = teamList[teamNumber];
                                    if (teamEntry.teamSide != goal2.side) {
                                        game.startPass(scorer, teamEntry.opponent, goal2.game.inputState.scratch, shot.length2D());
                                        break;
                                    }
                                    ++teamNumber;
                                }
                            }
                        }
                    }
                    // Any hit on a post, the crossbar or the net ends after-touch on the current
                    // kick.
                    if (hit) {
                        context.kickState.controller = null;
                    }
                }
            }
            // Ball out of play: goal kick, corner kick or throw-in
            if (this.context.isInPlay() && this.context.currentState == this.context.stateMachine.standState) {
                final GoalSet goalSet = this.context.scoreboard;
                final Vec3 ball = goalSet.game.getBallPosition();
                // lastTouch is dereferenced before any bound test, so this block needs a last
                // toucher whenever play is live in standState.
                final Team awarded = goalSet.game.inputState.lastTouch.team.opponent;
                // The end line checked here is y = 0, with 0.21 of tolerance before the ball
                // counts as out.
                if (ball.y < -0.21F) {
                    final MatchPlayer lastPlayer = goalSet.game.inputState.lastTouch;
                    if (Math.abs(ball.x - GameConfig.pitchCenter.x) < 6.66F) {
                        // The near-miss volume is 1 at 3.66 from the middle and 0.5 at 6.66; ball
                        // positions closer to the middle than 3.66 give more than 1.
                        final float volume = 1.0F - (Math.abs(ball.x - GameConfig.pitchCenter.x) - 3.66F) / 3.0F / 2.0F;
                        goalSet.game.audio.play2(SoundEvent.AUDIENCE_NEAR_MISS, volume);
                        if (lastPlayer.team.teamSide == FieldSide.UP_FIELD) {
                            goalSet.game.possessionTracker.recordShot(lastPlayer.team);
                        }
                    }
                    // If the UP_FIELD team touched last, the goal kick spot is y 4.5 ± 0.5 and x
                    // 34 ± 1, moved 7 toward the half the ball went out on. Otherwise a corner is
                    // given at 0.3 from the nearer corner.
                    if (lastPlayer.team.teamSide == FieldSide.UP_FIELD) {
                        final ShootState goalKick = goalSet.game.stateMachine.jogState;
                        final Vec3 spot = VectorPool.acquire();
                        spot.y = 4.5F + MathUtils.randomBetween(-0.5F, 0.5F);
                        spot.x = 34.0F + MathUtils.randomBetween(-1.0F, 1.0F);
                        final float x = spot.x;
                        spot.x = (ball.x < 34.0F ? -7 : 7) + x;
                        spot.z = 0.0F;
                        goalKick.start(awarded, spot);
                        goalSet.game.changeStateWithWhistle(goalKick, true);
                    } else {
                        final DribbleState cornerKick = goalSet.game.stateMachine.throwInState;
                        final Vec3 spot = VectorPool.acquire();
                        spot.y = 0.3F;
                        spot.x = ball.x < 34.0F ? 0.3F : 67.7F;
                        spot.z = 0.0F;
                        cornerKick.start(awarded, spot);
                        goalSet.game.possessionTracker.sideFor(awarded).corners++;
                        goalSet.game.changeStateWithWhistle(cornerKick, true);
                    }
                } else if (ball.y > 105.21F) {
                    final MatchPlayer lastPlayer = goalSet.game.inputState.lastTouch;
                    if (Math.abs(ball.x - GameConfig.pitchCenter.x) < 6.66F) {
                        final float volume = 1.0F - (Math.abs(ball.x - GameConfig.pitchCenter.x) - 3.66F) / 3.0F / 2.0F;
                        goalSet.game.audio.play2(SoundEvent.AUDIENCE_NEAR_MISS, volume);
                        if (lastPlayer.team.teamSide == FieldSide.DOWN_FIELD) {
                            goalSet.game.possessionTracker.recordShot(lastPlayer.team);
                        }
                    }
                    if (lastPlayer.team.teamSide == FieldSide.DOWN_FIELD) {
                        final ShootState goalKick = goalSet.game.stateMachine.jogState;
                        final Vec3 spot = VectorPool.acquire();
                        spot.y = 105.0F - (4.5F + MathUtils.randomBetween(-0.5F, 0.5F));
                        spot.x = 34.0F + MathUtils.randomBetween(-1.0F, 1.0F);
                        final float x = spot.x;
                        spot.x = (ball.x < 34.0F ? -7 : 7) + x;
                        spot.z = 0.0F;
                        goalKick.start(awarded, spot);
                        goalSet.game.changeStateWithWhistle(goalKick, true);
                    } else {
                        final DribbleState cornerKick = goalSet.game.stateMachine.throwInState;
                        final Vec3 spot = VectorPool.acquire();
                        spot.y = 104.7F;
                        spot.x = ball.x < 34.0F ? 0.3F : 67.7F;
                        spot.z = 0.0F;
                        cornerKick.start(awarded, spot);
                        goalSet.game.possessionTracker.sideFor(awarded).corners++;
                        goalSet.game.changeStateWithWhistle(cornerKick, true);
                    }
                } else if (ball.x < -0.21F) {
                    final MoveAction throwIn = goalSet.game.stateMachine.runState;
                    final Vec3 spot = VectorPool.acquire();
                    spot.copyFrom(ball);
                    spot.x = -1.0F;
                    spot.y = MathUtils.clamp(spot.y, 2.0F, 103.0F);
                    spot.z = 0.0F;
                    throwIn.begin(awarded, spot);
                    goalSet.game.changeStateWithWhistle(throwIn, true);
                } else if (ball.x > 68.21F) {
                    final MoveAction throwIn = goalSet.game.stateMachine.runState;
                    final Vec3 spot = VectorPool.acquire();
                    spot.copyFrom(ball);
                    spot.x = 69.0F;
                    spot.y = MathUtils.clamp(spot.y, 2.0F, 103.0F);
                    spot.z = 0.0F;
                    throwIn.begin(awarded, spot);
                    goalSet.game.changeStateWithWhistle(throwIn, true);
                }
            }
            // tick runs on whichever state is current after the restart checks above, so a newly
            // set restart state already ticks this frame.
            this.context.matchStats.judge();
            this.context.currentState.tick();
            AudienceTimer t = this.context.ballCollision;
            Team targetTeam = t.game.inputState.ballTeam;
            float f = 0.0f;
            if (targetTeam != null) {
                if (t.game.isInPlay()) {
                    final Vec3 centre = t.game.scoreboard.goalFor(targetTeam.teamSide).centre;
                    final Vec3 currentBall = t.game.pitchState.getPosition();
                    // Audience intensity rises as the ball nears the goal returned for the ball
                    // team's side: 7 away gives 1 - 0.2 = 0.8, and 35 or more gives 0.
                    f = 1.0f - MathUtils.clamp(centre.distanceTo(currentBall) / 35.0f, 0.0f, 1.0f);
                }
                else {
                    f = 0.0f;
                }
            }
            t.game.audio.onUpdate(f);
            // The drum delay counts down in real time; when it passes zero the drums play at a
            // random volume from 0.1 to 0.2 and the timer is reset.
            if ((t.delay -= t.game.kickAngle) < 0.0f) {
                t.sound = SoundEvent.AUDIENCE_DRUMS;
                t.game.audio.play2(t.sound, (float) (Math.random() * 0.1 + 0.1));
                t.reset();
            }
        } else {
            // The pause branch runs on every frame where a START release is reported. It switches
            // to the replay camera, sends input to the UI stage, frees the cursor and shows the
            // pause menu.
            context.setCameraMode(context.cameraSet.replay);
            final Holder ballAwareRig = context.ballCamera;
            Gdx.input.setInputProcessor(ballAwareRig.target.getStage());
            Gdx.input.setCursorCatched(false);
            ballAwareRig.target.clearScreen();
            ballAwareRig.target.showScreen(ballAwareRig.target.screens.inGameScreens.pauseMenu);
            ballAwareRig.target.getStage().setMenuBackground(false);
        }
    }

	/**
	 * Shows the camera rig when live play begins.
	 */
	@Override
	public final void enter() {
		this.context.cameraRig.show();
	}

	/**
	 * On leaving live play the camera follows the ball body held in pitchState.
	 */
	@Override
	public final void exit() {
		this.context.cameraSettings.follow(this.context.pitchState);
	}
}
