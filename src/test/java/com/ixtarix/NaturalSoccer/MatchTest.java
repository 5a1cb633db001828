/*
 * Plays trial friendlies through a Harness frame by frame, with Watch checking the rules after
 * every step. Watch builds its own tallies from the ball and from state changes and asserts them
 * equal to the engine's SideStats each frame. So it must be created after the match starts and
 * before any goal. Helpers such as out, tackle and shot set up a situation directly with moveBall,
 * setLastTouch or player positions, then step frames until the engine reacts. Private engine
 * fields are reached by reflection.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A friendly of the trial edition started from the main menu with one pad, the pad left idle: its
 * brain drives one home player, the away side is the computer's alone. What play brings (kick-offs,
 * flights, set pieces, goals, the breaks) is checked against the rules as it happens.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
	/**
	 * The pad's O, A and Y buttons as Android key codes; the tests press O where play needs PASS
	 * and A where it needs SHOOT.
	 */
	private static final int O = KeyEvent.KEYCODE_BUTTON_A, A = KeyEvent.KEYCODE_BUTTON_B, Y = KeyEvent.KEYCODE_BUTTON_Y;

	/** Watches a running match frame by frame and checks each thing play brings against the rules. */
	static final class Watch {
		final Harness h;
		final MatchEngine e;
		/**
		 * Indexed by Team.index; goals and corners must equal the engine's SideStats at every
		 * check.
		 */
		final int[] goals = new int[2], corners = new int[2], fouls = new int[2];
		/**
		 * frames counts steps for the budget in untilOver; the others count what check sees, for
		 * the tests to assert on.
		 */
		int throwIns, goalKicks, kickOffs, halfTimes, bounces, frames;
		boolean flew, rolled, spun;
		/**
		 * The state seen at the previous check; a set piece, kick-off or break is recognised only
		 * when the state changes.
		 */
		private PlayerState last;
		/**
		 * Kept from the previous check: the ball's vertical speed for spotting a bounce, and the
		 * clock for the half's length, read before half time restarts it.
		 */
		private float lastVz, lastClock;
		/**
		 * Last frame's ball position, where the segment starts along which a goal's crossing point
		 * is interpolated.
		 */
		private final Vec3 lastBall = new Vec3();
		/**
		 * The side a goal was scored against, which must kick off after the banner.
		 */
		private Team conceding;
		/**
		 * Home's side at construction, so half time can be checked to swap both teams.
		 */
		private FieldSide homeSide;

		Watch(Harness h) {
			this.h = h;
			e = h.activity.app.engine;
			last = e.currentState;
			lastBall.copyFrom(e.getBallPosition());
			homeSide = e.teams.teamList[0].teamSide;
		}

		/** One frame; during a break the pad's PASS ends it, as a player would. */
		void frame() {
			// During a break that is not the final one and has lasted over 3 s, O is pressed
			// instead of a plain frame; the press is charged as six frames in the budget of
			// untilOver.
			if (e.currentState == e.stateMachine.fallState && e.stateTimer > 3 && !e.matchStats.isGameOver()) {
				h.press(1, O);
				frames += 6;
			} else {
				h.frame();
				frames++;
			}
			check();
		}

		private static Team team(Object state, String field) {
			return Harness.field(state, field, Team.class);
		}

		private void check() {
			Vec3 ball = e.getBallPosition();
			float vz = ((MovingObject) e.pitchState).velocity.z;
			float speed = ((MovingObject) e.pitchState).velocity.length2D();
			if (e.isInPlay()) {
				flew |= ball.z > 1.5f;
				// A bounce: falling faster than 0.5 last frame, rising now, and close to the
				// ground.
				if (lastVz < -0.5f && vz > 0 && ball.z < 0.5f) bounces++;
				// Rolling means resting at z 0.16 with no vertical speed and moving faster than 1.
				// At speed 10 the spin must be about 10 / 1.0053096 × 360 ≈ 3581, within 5 %,
				// which here is 180.
				if (Math.abs(ball.z - 0.16f) < 1e-3f && vz == 0 && speed > 1) {
					rolled = true;
					// rolling, the ball spins at its speed over its circumference (in degrees a second)
					spun |= Math.abs(e.pitchState.position.length() - speed / 1.0053096f * 360) < 0.05f * speed * 360;
				}
			}
			// Goals from both sides' stats; a rise since the last check means a goal this frame.
			int scored = e.possessionTracker.sides[0].goals + e.possessionTracker.sides[1].goals;
			if (scored > goals[0] + goals[1]) {
				// the whole ball crossed the line (its centre 0.21 beyond) between the posts and under the bar
				assertEquals(scored, goals[0] + goals[1] + 1);
				// Which goal line was crossed is read from the half of the 105-long field the ball
				// is in.
				float line = ball.y < 52.5f ? -0.21f : 105.21f;
				// t is the fraction of the last frame's move at which the centre reached the line.
				// From y 0.5 to -0.5, t = (-0.21 - 0.5) / -1 = 0.71. The bound of 1.01 allows a
				// little overshoot.
				float t = (line - lastBall.y) / (ball.y - lastBall.y);
				assertTrue("crossed the line " + lastBall + " " + ball, t >= 0 && t <= 1.01f);
				// At that point x must lie within 3.71 + 0.16 of x 34, the goal's centre.
				assertTrue("between the posts", Math.abs(lastBall.x + t * (ball.x - lastBall.x) - 34) < 3.71f + 0.16f);
				assertTrue("under the bar", lastBall.z + t * (ball.z - lastBall.z) < 2.49f + 0.16f);
				// The goal below y 0 counts for the UP_FIELD side and the other for DOWN_FIELD,
				// whoever touched last, so own goals are credited the same way.
				Team scorer = e.teams.teamList[0].teamSide == (line < 0 ? FieldSide.UP_FIELD : FieldSide.DOWN_FIELD) ? e.teams.teamList[0] : e.teams.teamList[1];
				goals[scorer.index]++;
				assertEquals("the goal counts for the side attacking that goal", goals[scorer.index], e.possessionTracker.sideFor(scorer).goals);
				conceding = scorer.opponent;
				assertSame(conceding, e.stateMachine.kickOffState.kickOffTeam);
				// No banner is asserted for a goal that decides the match.
				if (!e.matchStats.decided) {
					assertSame("the goal banner runs", e.stateMachine.passState, e.currentState);
					String banner = String.valueOf(e.stateMachine.passState.getDebugText());
					assertTrue(banner, banner.startsWith("G O A L !\nby ") || banner.startsWith("OWN GOAL\nby "));
				}
			}
			PlayerState now = e.currentState;
			PlayerStates s = e.stateMachine;
			if (now != last) {
				MatchPlayer toucher = e.inputState.lastTouch;
				// Stand to idle is the stoppage, and idleState.fallback holds the decision. By the
				// assertions, runState is a throw-in, jogState a goal kick and throwInState a
				// corner, while cornerState or chaseState follow a foul.
				if (last == s.standState && now == s.idleState) {
					PlayerState next = s.idleState.fallback;
					// Whatever the decision, it goes to the side that did not touch last.
					Team awarded = toucher.team.opponent;
					if (next == s.runState) {
						throwIns++;
						assertTrue("over a touchline " + ball, ball.x < -0.21f || ball.x > 68.21f);
						assertSame("throw-in for the other side", awarded, team(next, "owner"));
						// Taken 1 beyond the touchline crossed, with y held 2 from either goal
						// line: ball.y 104 gives 103.
						assertEquals(ball.x < 0 ? -1 : 69, s.runState.destination.x, 0);
						assertEquals(Math.max(2, Math.min(103, ball.y)), s.runState.destination.y, 0.5f);
					} else if (next == s.jogState || next == s.throwInState) {
						assertTrue("over a goal line " + ball, ball.y < -0.21f || ball.y > 105.21f);
						// True when the ball left over the goal line that the toucher's side
						// attacks; UP_FIELD attacks y 0.
						boolean attackersTouchedLast = (ball.y < 0) == (toucher.team.teamSide == FieldSide.UP_FIELD);
						assertEquals("goal kick when the attackers touched last, corner when the defenders did", attackersTouchedLast, next == s.jogState);
						if (next == s.jogState) {
							goalKicks++;
							assertSame(awarded, s.jogState.team);
							Vec3 spot = Harness.field(next, "target", Vec3.class);
							// Goal kick spot: 4.5 in from the goal line, on the side of the goal
							// where the ball went out.
							assertEquals(ball.y < 0 ? 4.5f : 100.5f, spot.y, 0.51f);
							assertEquals(ball.x < 34 ? 27 : 41, spot.x, 1.01f);
						} else {
							corners[awarded.index]++;
							assertSame(awarded, team(next, "team"));
							Vec3 spot = Harness.field(next, "target", Vec3.class);
							// Corner spot: 0.3 in from both lines, at the corner nearer where the
							// ball went out.
							assertEquals(ball.x < 34 ? 0.3f : 67.7f, spot.x, 1e-4f);
							assertEquals(ball.y < 0 ? 0.3f : 104.7f, spot.y, 1e-4f);
						}
					} else if (next == s.cornerState || next == s.chaseState) {
						fouls[awarded.index]++;
					}
				}
				if (last == s.passState) {
					assertSame("the conceding side kicks off", s.kickOffState, now);
					assertSame(conceding, s.kickOffState.kickOffTeam);
				}
				if (now == s.kickOffState) {
					assertEquals(34, ball.x, 1e-4f);
					assertEquals(52.5f, ball.y, 1e-4f);
				}
				if (last == s.kickOffState) {
					// (a frame is two steps: the half may end right after the kick-off)
					assertTrue(now == s.standState || now == s.fallState);
					kickOffs++;
				}
				// A break that is not the final one is half time: the half must have run its
				// length, the period must now be the second, and both teams must have changed
				// sides.
				if (now == s.fallState && !e.matchStats.isGameOver()) {
					halfTimes++;
					// lastClock holds the time from before the restart; 0.1 of slack allows for
					// the last frame.
					assertTrue("a half lasts its length on the clock: " + lastClock, lastClock >= e.collisionTracker.half.progress - 0.1f);
					assertEquals(MatchPeriod.SECOND_HALF, e.collisionTracker.half);
					assertSame("half time swaps the sides", homeSide.opposite(), e.teams.teamList[0].teamSide);
					assertSame(homeSide, e.teams.teamList[1].teamSide);
				}
				if (last == s.fallState) {
					// (the pad's PASS also cuts the whistle's wait short)
					assertSame(s.kickOffState, now == s.idleState ? s.idleState.fallback : now);
					assertSame("the away side kicks off the second half", e.teams.teamList[1], s.kickOffState.kickOffTeam);
				}
				last = now;
			}
			// At every check the engine's stats must match the tallies, and shots on goal may not
			// fall below goals.
			for (Team team : e.teams.teamList) {
				SideStats side = e.possessionTracker.sideFor(team);
				assertEquals(goals[team.index], side.goals);
				assertEquals(corners[team.index], side.corners);
				assertTrue(side.shotsOnGoal >= side.goals);
			}
			lastVz = vz;
			lastBall.copyFrom(ball);
			lastClock = e.collisionTracker.extraTime;
		}

		/** Plays until open play, at most {@code seconds}. */
		void untilInPlay(float seconds) {
			// Assumes 60 frames a second; each frame call counts once here, even one that presses
			// O.
			for (int i = 0; i < seconds * 60 && !e.isInPlay(); i++)
				frame();
			assertTrue("in play: " + e.currentState.getClass().getSimpleName(), e.isInPlay());
		}

		/** Plays until the match is over and its end is shown, at most {@code seconds} of game time. */
		void untilOver(float seconds) {
			// Stops at game over once the final break has shown for over 3 s; frame never presses
			// O then, so the ending is left to the test.
			while (frames < seconds * 60 && !(e.matchStats.isGameOver() && e.currentState == e.stateMachine.fallState && e.stateTimer > 3))
				frame();
		}
	}

	/** The match the engine reports its end to (the one begun last). */
	private static MatchLoop running(MatchEngine e, MatchLoop... replacement) {
		try {
			java.lang.reflect.Field field = MatchEngine.class.getDeclaredField("runningMatch");
			field.setAccessible(true);
			if (replacement.length > 0) field.set(e, replacement[0]);
			return (MatchLoop) field.get(e);
		} catch (ReflectiveOperationException x) {
			throw new AssertionError(x);
		}
	}

	private static Harness friendly(AutoReplayMode replay) {
		Harness h = new Harness(1);
		// as chosen under OPTIONS » MATCH SETTINGS
		h.activity.app.settings.autoReplay = replay;
		h.startFriendly();
		return h;
	}

	@Test
	public void aCpuMatchRunsUnderItsRulesToTheEndAndItsResultGoesBackToTheMenu() {
		Harness h = friendly(AutoReplayMode.OFF);
		MatchEngine e = h.activity.app.engine;
		assertTrue("trial edition", e.settings.available);
		assertEquals(300, e.collisionTracker.half.progress, 0);
		Watch w = new Watch(h);
		assertSame("the home side kicks off", e.teams.teamList[0], e.stateMachine.kickOffState.kickOffTeam);
		w.untilInPlay(15);
		assertSame(e.teams.teamList[0], e.inputState.lastTouch.team);
		w.untilOver(700);
		System.out.println("frames " + w.frames + " goals " + w.goals[0] + ":" + w.goals[1] + " corners " + w.corners[0] + ":" + w.corners[1] + " throw-ins " + w.throwIns
			+ " goal kicks " + w.goalKicks + " fouls " + w.fouls[0] + ":" + w.fouls[1] + " half " + e.collisionTracker.half + " clock " + e.collisionTracker.extraTime + " bounces " + w.bounces);
		assertTrue(e.matchStats.isGameOver());
		assertSame(e.stateMachine.fallState, e.currentState);
		if (e.matchStats.decided)
			assertEquals("the trial's third goal ends the match", 3, w.goals[0] + w.goals[1]);
		else
			assertTrue("full time", e.collisionTracker.half == MatchPeriod.SECOND_HALF && e.collisionTracker.extraTime >= 300);
		// One kick-off to start, plus one after each goal except a deciding one: with three goals
		// deciding the match, at least 3.
		assertTrue(w.kickOffs >= 1 + w.goals[0] + w.goals[1] - (e.matchStats.decided ? 1 : 0));
		assertTrue("the ball flies", w.flew);
		assertTrue("the ball bounces", w.bounces > 0);
		assertTrue("the ball rolls", w.rolled);
		assertTrue("and spins as it rolls", w.spun);
		MatchStats stats = e.possessionTracker;
		assertTrue(stats.sides[0].possession + stats.sides[1].possession > 0);

		// the end: O ends the final whistle's break; the menu's listener hears the result
		Object[] heard = new Object[1];
		// The listener is wrapped by swapping in a new MatchLoop with the same app and endpoints;
		// onEvent records the tally and passes it on, so the menu still gets the result.
		MatchLoop match = running(e);
		running(e, new MatchLoop(match.app, match.endpoints, new StateListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onEvent(Endpoints endpoints, Tally tally) {
				heard[0] = tally;
				match.listener.onEvent(endpoints, tally);
			}
		}));
		// Up to ten presses two seconds apart, stopping once the match is gone.
		for (int i = 0; i < 10 && e.currentMatch != null; i++) {
			h.press(1, O);
			h.seconds(2);
		}
		assertNull(e.currentMatch);
		assertEquals("MAIN MENU", h.title());
		Tally result = (Tally) heard[0];
		assertNotNull("the result reaches the caller", result);
		// bounds.first is the home side's goals, second the away side's.
		assertEquals(w.goals[0], (int) result.bounds.first);
		assertEquals(w.goals[1], (int) result.bounds.second);

		// the next friendly of the start: as in the first, no ball lies still in play without a
		// player going to it (30 s)
		h.startFriendly();
		w = new Watch(h);
		w.untilInPlay(15);
		// Frames in open play with nobody holding the ball and the ball slower than 0.5; fewer
		// than 10 of the 1800 may occur.
		int still = 0;
		for (int i = 0; i < 1800; i++) {
			w.frame();
			if (e.isInPlay() && e.inputState.ballHolder == null && ((MovingObject) e.pitchState).velocity.length() < 0.5f)
				still++;
		}
		assertTrue("frames with the ball lying still: " + still, still < 10);
	}

	/**
	 * In open play, with {@code toucher} the last to touch it, the ball is sent over a line from
	 * {@code from} at {@code velocity}: the referee's decision, where it is taken from, and that it is taken.
	 */
	private static PlayerState out(Watch w, MatchPlayer toucher, Vec3 from, Vec3 velocity) {
		MatchEngine e = w.e;
		// The ball is placed only in open play, so the stoppage that follows is this one.
		w.untilInPlay(30);
		// Set by hand so the decision turns on this toucher, not on whoever last played the ball.
		e.inputState.setLastTouch(toucher);
		e.moveBall(from, velocity);
		SideStats side = e.possessionTracker.sideFor(toucher.team), other = e.possessionTracker.sideFor(toucher.team.opponent);
		// Possession is read before the ball goes out, to show that the stoppage is credited to
		// the toucher's side only.
		int possession = side.possession, otherPossession = other.possession;
		// Up to half a second for the ball to cross and play to stop.
		for (int i = 0; i < 30 && e.isInPlay(); i++)
			w.frame();
		assertSame(e.stateMachine.idleState, e.currentState);
		assertTrue("possession counts for the side that touched the ball last", side.possession > possession);
		assertEquals(otherPossession, other.possession);
		PlayerState next = e.stateMachine.idleState.fallback;
		// Then up to 3 s until the decided set piece begins.
		for (int i = 0; i < 180 && e.currentState != next; i++)
			w.frame();
		assertSame(next, e.currentState);
		return next;
	}

	@Test
	public void theBallOverALineGivesAThrowInGoalKickOrCornerToTheOtherSideFromItsSpotAndItIsTaken() {
		Harness h = friendly(AutoReplayMode.OFF);
		MatchEngine e = h.activity.app.engine;
		PlayerStates s = e.stateMachine;
		Watch w = new Watch(h);
		Team home = e.teams.teamList[0], away = e.teams.teamList[1];
		// home attacks the goal at y = 0 in the first half
		assertSame(FieldSide.UP_FIELD, home.teamSide);
		MatchPlayer homePlayer = home.orderedPlayers[5], awayPlayer = away.orderedPlayers[5];

		// Moving at 8 outward from x 67.8, the ball crosses the touchline just beyond x 68: a
		// throw-in for away.
		assertSame(s.runState, out(w, homePlayer, new Vec3(67.8f, 40, 0.16f), new Vec3(8, 0, 0)));
		Vec3 ball = e.getBallPosition();
		assertEquals(69, ball.x, 1e-4f);
		assertEquals(40, ball.y, 1);
		assertEquals("the ball is held up for the throw", 1.295f, ball.z, 1e-4f);
		assertSame(away, s.runState.receiver.team);
		assertEquals(69, s.runState.receiver.getPosition().x, 1e-4f);
		// From near the far corner: thrown from x -1, with its y of 104 held back to 103.
		assertSame(s.runState, out(w, awayPlayer, new Vec3(0.2f, 104, 0.16f), new Vec3(-8, 3, 0)));
		assertEquals(-1, e.getBallPosition().x, 1e-4f);
		assertEquals("not nearer than 2 m to the goal line", 103, e.getBallPosition().y, 1e-4f);
		assertSame(home, s.runState.receiver.team);

		// wide of the post by less than 3 m: a shot on goal for the home side all the same
		int shots = e.possessionTracker.sideFor(home).shotsOnGoal;
		// Home sends the ball over the goal line it attacks: a goal kick for away, taken by their
		// keeper.
		assertSame(s.jogState, out(w, homePlayer, new Vec3(39.5f, 0.2f, 0.16f), new Vec3(0, -8, 0)));
		assertEquals(shots + 1, e.possessionTracker.sideFor(home).shotsOnGoal);
		assertSame(away, s.jogState.team);
		assertSame("the keeper takes the goal kick", away.orderedPlayers[0], s.jogState.participant);
		// Away sends the ball over the line it defends: a corner for home, at the corner on the
		// side where x is below 34.
		assertSame(s.throwInState, out(w, awayPlayer, new Vec3(20, 0.2f, 0.16f), new Vec3(0, -8, 0)));
		assertEquals(0.3f, e.getBallPosition().x, 1e-4f);
		assertEquals(0.3f, e.getBallPosition().y, 1e-4f);
		assertSame(home, s.throwInState.participant.team);
		// Home sends the ball over its own line at y 105 with x above 34: a corner for away at
		// 67.7, 104.7.
		assertSame(s.throwInState, out(w, homePlayer, new Vec3(50, 104.8f, 0.16f), new Vec3(0, 8, 0)));
		assertEquals(67.7f, e.getBallPosition().x, 1e-4f);
		assertEquals(104.7f, e.getBallPosition().y, 1e-4f);
		assertSame(away, s.throwInState.participant.team);
		// Away sends the ball over the line it attacks: a goal kick for home.
		assertSame(s.jogState, out(w, awayPlayer, new Vec3(50, 104.8f, 0.16f), new Vec3(0, 8, 0)));
		assertSame(home, s.jogState.team);
		w.untilInPlay(30);

		assertEquals(2, w.throwIns);
		assertEquals(2, w.goalKicks);
		// corners are counted at both ends, for the side that takes them
		assertEquals(1, e.possessionTracker.sideFor(home).corners);
		assertEquals(1, e.possessionTracker.sideFor(away).corners);
	}

	/**
	 * In open play {@code tackler} starts a tackle 1 m from {@code victim}, who stands at (x, y),
	 * running at him (into him: {@code into}) or away, with the ball 4 m off; one frame is played.
	 */
	private static void tackle(Watch w, MatchPlayer tackler, MatchPlayer victim, float x, float y, boolean into) {
		MatchEngine e = w.e;
		// (not in the first 2 s after a penalty: the rule lets play go on then; nor at a player still falling)
		for (int i = 0; i < 60 * 60 && !(e.isInPlay() && e.stateTimer > 2 && victim.currentAction != victim.behaviour.slide); i++)
			w.frame();
		// The ball 4 m along x and still, away from both players.
		e.moveBall(new Vec3(x + 4, y, 0.16f), Vec3.ZERO);
		victim.getPosition().set(x, y, 0);
		// The tackler stands 1 m behind in y; a velocity of +1 in y runs at the victim, -1 runs
		// away from him.
		tackler.getPosition().set(x, y - 1, 0);
		tackler.velocity.set(0, into ? 1 : -1, 0);
		tackler.setAction(tackler.behaviour.tackle.begin(1));
		w.frame();
	}

	/** The card shown, or null. */
	private static CardType card(MatchEngine e) {
		// ballState is where a card is shown; its private cardType names the card.
		return e.currentState == e.stateMachine.ballState ? Harness.field(e.currentState, "cardType", CardType.class) : null;
	}

	private static void until(Watch w, PlayerState state) {
		for (int i = 0; i < 60 * 15 && w.e.currentState != state; i++)
			w.frame();
		assertSame(state, w.e.currentState);
	}

	/** Plays on until the card is given and the set piece after it is taken. */
	private static void playOn(Watch w) {
		for (int i = 0; i < 60 * 30 && !w.e.isInPlay(); i++)
			w.frame();
		assertTrue(w.e.isInPlay());
	}

	@Test
	public void tacklesGiveFreeKicksPenaltiesAndCardsAndASecondYellowSendsOff() {
		Harness h = friendly(AutoReplayMode.OFF);
		MatchEngine e = h.activity.app.engine;
		PlayerStates s = e.stateMachine;
		Watch w = new Watch(h);
		Team home = e.teams.teamList[0], away = e.teams.teamList[1];
		SideStats homeStats = e.possessionTracker.sideFor(home);
		MatchPlayer keeper = away.orderedPlayers[0], striker = away.orderedPlayers[9];
		assertTrue(keeper.isGoalkeeper);

		// inside the home side's box (the away side attacks y = 105): a penalty for the away side
		tackle(w, home.orderedPlayers[3], striker, 34, 96, false);
		assertEquals(1, homeStats.fouls);
		// With a card, the next state waits in the card state's followUp; without one, it waits in
		// idleState.fallback.
		PlayerState next = card(e) != null ? Harness.field(e.currentState, "followUp", PlayerState.class) : s.idleState.fallback;
		assertSame(s.chaseState, next);
		assertSame(away, s.chaseState.target);
		// the ball rolled on into the goal after the whistle counts for nothing
		e.moveBall(new Vec3(34, 103, 0.5f), new Vec3(0, 15, 0));
		until(w, s.chaseState);
		assertEquals(0, w.goals[away.index]);
		assertEquals("on the penalty spot", 94, e.getBallPosition().y, 1e-4f);
		assertEquals(34, e.getBallPosition().x, 1e-4f);
		assertSame(away, s.chaseState.chaser.team);
		playOn(w);

		// running into the keeper with the ball away from both: the rule's surest foul, a red card, then a free kick
		MatchPlayer defender = home.orderedPlayers[4];
		// Read before the red card, to see exactly one player leave the home side.
		int active = home.activePlayers.size();
		tackle(w, defender, keeper, 34, 20, true);
		assertEquals(CardType.RED_CARD, card(e));
		assertSame(defender, s.ballState.offender);
		assertSame(s.cornerState, Harness.field(e.currentState, "followUp", PlayerState.class));
		until(w, s.cornerState);
		assertEquals("the free kick from where the foul was", 19.5f, e.getBallPosition().y, 0.01f);
		assertEquals(34, e.getBallPosition().x, 0.01f);
		assertSame(away, s.cornerState.participant.team);
		playOn(w);
		assertEquals(1, homeStats.redCards);
		assertFalse("sent off", home.activePlayers.contains(defender));
		assertEquals(active - 1, home.activePlayers.size());

		// running into an outfield player out of the box: a foul, a yellow card half the time, else mostly a free
		// kick; the second yellow sends off
		MatchPlayer offender = home.orderedPlayers[6];
		int fouls = homeStats.fouls, yellows = homeStats.yellowCards;
		java.util.List<CardType> cards = new java.util.ArrayList<>();
		// Up to 30 tackles, until two cards; a tackle that draws no foul must leave play going.
		for (int i = 0; i < 30 && cards.size() < 2; i++) {
			tackle(w, offender, striker, 30, 50, true);
			if (homeStats.fouls == fouls) {
				assertTrue("play on", e.isInPlay());
				continue;
			}
			assertEquals(fouls + 1, homeStats.fouls);
			fouls = homeStats.fouls;
			CardType card = card(e);
			if (card != null)
				cards.add(card);
			else
				assertSame("a free kick", s.cornerState, s.idleState.fallback);
			assertSame(away, s.cornerState.participant.team);
			playOn(w);
		}
		// The first card is a yellow and the second a second yellow, with no red in between.
		assertEquals(java.util.List.of(CardType.YELLOW_CARD, CardType.SECOND_YELLOW_CARD), cards);
		assertEquals(yellows + 1, homeStats.yellowCards);
		assertEquals(1, homeStats.secondYellowCards);
		assertFalse("sent off", home.activePlayers.contains(offender));
		assertEquals(active - 2, home.activePlayers.size());
	}

	@Test
	public void theClockRunsAHalfOfFiveMinutesHalfTimeSwapsTheSidesAndFullTimeEndsTheMatch() {
		Harness h = friendly(AutoReplayMode.OFF);
		MatchEngine e = h.activity.app.engine;
		ClockState clock = e.collisionTracker;
		Watch w = new Watch(h);
		assertEquals("2 x 5 in the trial edition", 300, clock.half.progress, 0);
		// in open play the clock runs with the time played, at a ninth of it while the keeper holds the ball
		w.untilInPlay(30);
		// expected adds 1/60 a frame in open play, or 300/2700 of that while the ball is held: 600
		// frames without a holder make 10.
		float played = clock.extraTime, expected = 0;
		for (int i = 0; i < 600 && e.isInPlay(); i++) {
			expected += (e.inputState.hasBallHolder() ? 300 / 2700f : 1) / 60;
			w.frame();
		}
		assertTrue(expected > 1);
		assertEquals(expected, clock.extraTime - played, 0.1f);

		// the clock at the end of the half (the time played until there is not waited for)
		w.untilInPlay(30);
		// One second before the half's end, instead of playing five minutes.
		clock.extraTime = clock.half.progress - 1;
		assertFalse(e.matchStats.isGameOver());
		for (int i = 0; i < 60 * 60 && w.halfTimes == 0; i++)
			w.frame();
		assertEquals(1, w.halfTimes);
		assertFalse(e.matchStats.isGameOver());
		assertEquals("the clock starts again", 0, clock.extraTime, 1);
		assertEquals("the minute the HUD shows starts again (45' in the second half)", 0, clock.seconds);
		w.untilInPlay(30);
		// Kick-offs beyond the opening one and one per goal: exactly the second half's.
		assertEquals(1, w.kickOffs - w.goals[0] - w.goals[1] - 1);

		clock.extraTime = clock.half.progress - 1;
		for (int i = 0; i < 60 * 60 && !e.matchStats.isGameOver(); i++)
			w.frame();
		assertTrue("full time", e.matchStats.isGameOver());
		assertFalse(e.matchStats.decided);
		assertSame(MatchPeriod.SECOND_HALF, clock.half);
		assertSame(e.stateMachine.fallState, e.currentState);
		assertTrue("45 minutes on the clock", clock.seconds >= 45);
		// after two seconds O ends the final whistle's break: no kick-off follows, the match is over and the menu is back
		h.seconds(2);
		assertNotNull(e.currentMatch);
		h.press(1, O);
		h.seconds(3);
		assertFalse(e.autoPlay);
		assertNull(e.currentMatch);
		assertEquals("MAIN MENU", h.title());
	}

	/** In open play, with the keeper of the goal at y = 0 out of the way, the ball sent from {@code from}; then {@code frames} frames. */
	private static void shot(Watch w, Vec3 from, Vec3 velocity, int frames) {
		MatchEngine e = w.e;
		w.untilInPlay(30);
		// Away's keeper, who guards y 0 in the first half, is moved aside.
		e.teams.teamList[1].orderedPlayers[0].getPosition().set(60, 30, 0);
		e.inputState.setLastTouch(e.teams.teamList[0].orderedPlayers[9]);
		e.moveBall(from, velocity);
		for (int i = 0; i < frames; i++)
			w.frame();
	}

	@Test
	public void theBallComesBackOffThePostAndTheBarAndTheNetStopsIt() {
		Harness h = friendly(AutoReplayMode.OFF);
		MatchEngine e = h.activity.app.engine;
		Watch w = new Watch(h);
		Vec3 velocity = ((MovingObject) e.pitchState).velocity;

		// along the ground at the left post (x 30.29, radius 0.05): back into the field, slower
		shot(w, new Vec3(30.29f, 2, 0.16f), new Vec3(0, -10, 0), 15);
		assertTrue("off the post " + velocity, velocity.y > 0);
		assertTrue(velocity.length2D() < 10 * 0.9f);
		assertTrue(e.getBallPosition().y > 0);
		assertEquals(0, w.goals[0]);

		// at the crossbar (z 2.49): back out, no goal
		shot(w, new Vec3(34, 1, 2.49f), new Vec3(0, -10, 0.49f), 15);
		assertTrue("off the bar " + velocity, velocity.y > 0);
		assertTrue(e.getBallPosition().y > 0);
		assertEquals(0, w.goals[0]);

		// under the bar: a goal for the home side, and the net (2 m deep) holds the ball
		shot(w, new Vec3(34, 2, 1), new Vec3(0, -15, 0), 0);
		for (int i = 0; i < 60; i++) {
			w.frame();
			assertTrue("inside the net " + e.getBallPosition(), e.getBallPosition().y > -2.17f);
		}
		assertEquals(1, w.goals[0]);
		assertTrue(e.getBallPosition().y < -0.21f);
		assertTrue("the net takes the pace off " + velocity, velocity.length2D() <= 0.41f);
	}

	@Test
	public void aGoalFromPlayRunsTheBannerAndTheReplayAndTheConcedingSideKicksOff() {
		Harness h = friendly(AutoReplayMode.ON);
		MatchEngine e = h.activity.app.engine;
		Watch w = new Watch(h);
		// the live match is recorded 30 times a second
		int recorded = Harness.field(e.goalState, "writeIndex", Integer.class);
		for (int i = 0; i < 60; i++)
			w.frame();
		assertEquals(30, (Harness.field(e.goalState, "writeIndex", Integer.class) - recorded) / GameSnapshot.SNAPSHOT_SIZE, 1);
		for (int i = 0; i < 60 * 600 && w.goals[0] + w.goals[1] == 0; i++)
			w.frame();
		assertEquals(1, w.goals[0] + w.goals[1]);
		Team scorer = e.teams.teamList[w.goals[0] == 1 ? 0 : 1];
		assertSame(e.stateMachine.passState, e.currentState);
		assertSame(scorer.opponent, e.stateMachine.kickOffState.kickOffTeam);
		for (int i = 0; i < 60 * 6 && e.currentState == e.stateMachine.passState; i++)
			w.frame();
		// after the banner, the replay of the goal until the pad's A (SHOOT) goes back to the match
		assertSame(e.stateMachine.kickOffState, e.currentState);
		assertSame(e.cameraSet.play, e.cameraMode);
		ReplayBuffer replay = e.goalState;
		assertTrue(replay.position < replay.endPos);
		assertTrue("the replay goes back no more than 15 s", replay.startPos >= e.ballSpeed - 15.01f || replay.position >= e.ballSpeed - 15.01f);
		float start = replay.position;
		h.seconds(2);
		assertTrue("the replay runs", replay.position > start);
		assertSame(e.cameraSet.play, e.cameraMode);
		h.press(1, A);
		assertSame(e.cameraSet.pregame, e.cameraMode);
		w.untilInPlay(15);
		assertTrue(w.kickOffs >= 2);
		assertSame("the conceding side kicked off", scorer.opponent, e.inputState.lastTouch.team);
	}

	@Test
	public void thePassGroupIsOrderedByDistanceAndASlowMotionEndsAtTheGameSpeed() {
		Harness h = friendly(AutoReplayMode.OFF);
		MatchEngine e = h.activity.app.engine;
		Watch w = new Watch(h);
		w.untilInPlay(30);
		// the ball 10 m before a goal: the side without the ball orders slots 1 to 5 by their distance
		// to the point 7 m before that goal; the keeper's slot 0 stays
		Vec3 centre = e.scoreboard.goalFor(e.inputState.ballTeam.teamSide).centre;
		float toField = centre.y < 52.5f ? 1 : -1;
		e.moveBall(new Vec3(centre.x, centre.y + 10 * toField, 0.16f), Vec3.ZERO);
		MatchPlayer[] group = e.inputState.teamPlayers[e.inputState.ballTeam.opponent.index], before = group.clone();
		float[] gap = { 0, 6, 2, 4, 10, 8 };
		for (int k = 1; k < 6; k++)
			group[k].getPosition().set(centre.x + gap[k], centre.y + 7 * toField, 0);
		e.cameraSet.pregame.update(0.5f); // the group is ordered twice a second
		assertEquals(java.util.List.of(before[0], before[2], before[3], before[1], before[5], before[4]), java.util.List.of(group).subList(0, 6));

		// a pass slow-motion's end brings back the chosen game speed (NORMAL)
		e.passState.timer = 0.2f;
		h.frame();
		assertEquals(0.1f, e.timeScale, 0);
		h.seconds(1);
		assertEquals(1, e.timeScale, 0);
	}
}
