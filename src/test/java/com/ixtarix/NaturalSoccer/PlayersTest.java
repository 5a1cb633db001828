/*
 * Runs CPU-vs-CPU matches and tallies what happens in them from the engine's state, then asserts
 * that both sides play, score and keep their shape. play() steps the engine, calls Watch.frame
 * once after every frame, and on game over starts the same match again, carrying goals and shots
 * into the earlier* fields so that totals span all matches. Watch.frame compares each frame with
 * the one before (holder, held, touch), so it must see every frame in order. Event counts are kept
 * per team index; the shape figures are sampled only in open play.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CPU outfield players, both sides, in matches with no pad in them: watched through the engine's state and statistics. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
	/** What the engine showed over the frames watched, per team index (keepers are MatchPlayer.isGoalkeeper). */
	static final class Watch {
		final MatchEngine engine;
		int matches, earlierGoals;
		final int[] earlierShots = new int[2], passes = new int[2], dribbles = new int[2], won = new int[2], headers = new int[2],
			tackles = new int[2], dives = new int[2], catches = new int[2], parries = new int[2], distributed = new int[2], released = new int[2];
		/**
		 * The ball holder of the previous frame, even if null, used to tell when a keeper lets go.
		 */
		private MatchPlayer held;
		/**
		 * Frame and sample counts; offSpot is the total distance from spot that offSpotFrames
		 * divides into an average.
		 */
		int offSpotFrames, shapeFrames, compactFrames, guardFrames, guardSameSide;
		double offSpot;
		/** How far each side's players off the ball stand toward the ball's touchline when it is out wide: UP_FIELD, DOWN_FIELD. */
		final double[] lean = new double[2];
		/**
		 * holder is the last non-null holder, and touch the previous frame's last toucher.
		 */
		private MatchPlayer holder, touch;
		/**
		 * Where the ball was when the holder got it or when his last dribble was counted.
		 */
		private final Vec3 carried = new Vec3();

		Watch(MatchEngine engine) {
			this.engine = engine;
		}

		void frame() {
			MatchPlayer now = engine.inputState.ballHolder;
			Vec3 ball = engine.pitchState.getPosition();
			if (now != null && now != holder) {
				// A new holder counts as a keeper's distribution, a pass from a team-mate, or a
				// ball won from the other side; the first holder counts as none of these.
				if (holder != null && holder.team == now.team && holder.isGoalkeeper) distributed[now.team.index]++;
				else if (holder != null && holder.team == now.team) passes[now.team.index]++;
				else if (holder != null) won[now.team.index]++;
				// A header is an outfield player taking the ball above 1.2 high.
				if (!now.isGoalkeeper && ball.z > 1.2f) headers[now.team.index]++;
				// A catch is a keeper taking the ball after an opponent touched it last.
				if (now.isGoalkeeper && touch != null && touch.team != now.team) catches[now.team.index]++;
				holder = now;
				carried.copyFrom(ball);
			} else if (now != null && carried.distanceSquared2D(ball) > 25f) {
				dribbles[now.team.index]++;
				carried.copyFrom(ball);
			}
			// a keeper lets the ball go from his hands by a kick or a pass (not by dropping it)
			if (held != null && held.isGoalkeeper && now != held && ((MovingObject) engine.pitchState).velocity.length2D() > 10f) released[held.team.index]++;
			held = now;
			MatchPlayer last = engine.inputState.lastTouch;
			// A parry is the last touch passing to a keeper who does not hold the ball, after an
			// opponent touched it.
			if (last != touch && last != null && last.isGoalkeeper && now != last && touch != null && touch.team != last.team)
				parries[last.team.index]++;
			touch = last;
			for (MatchPlayer p : engine.pitchPlayers.players) {
				// Tackles and dives count frames spent in the action, not actions started.
				if (p.currentAction == p.behaviour.tackle) tackles[p.team.index]++;
				if (p.currentAction == p.behaviour.dive || p.currentAction == p.behaviour.jump) dives[p.team.index]++;
			}
			if (engine.currentState != engine.stateMachine.standState) return;
			for (Team team : engine.teams.teamList) {
				float front = Float.MAX_VALUE, back = -Float.MAX_VALUE;
				float offBallX = 0f;
				int offBall = 0;
				for (MatchPlayer p : team.players) {
					if (p.isGoalkeeper) {
						// the keeper leans to the ball's side of his goal when the ball is out wide in his half
						float ownGoalY = team.teamSide == FieldSide.UP_FIELD ? 105f : 0f;
						// Only frames with the ball more than 10 from x = 34 and within 50 of his
						// goal are sampled.
						if (Math.abs(ball.x - 34f) > 10f && Math.abs(ball.y - ownGoalY) < 50f) {
							guardFrames++;
							// A positive product puts the keeper on the same side of x = 34 as the
							// ball.
							if ((ball.x - 34f) * (p.getPosition().x - 34f) > 0f) guardSameSide++;
						}
						continue;
					}
					// front and back are the smallest and largest y among outfield players.
					front = Math.min(front, p.getPosition().y);
					back = Math.max(back, p.getPosition().y);
					// players away from the ball (not the chaser) hold their formation spot for the ball's zone
					if (p == team.designatedReceiver || p.stamina < 100f) continue;
					Vec3 spot = new Vec3();
					// applyPosition writes the player's formation spot into spot.
					team.teamAI.applyPosition(spot, p);
					offSpot += Math.sqrt(spot.distanceSquared2D(p.getPosition()));
					offSpotFrames++;
					offBallX += p.getPosition().x - 34f;
					offBall++;
				}
				if (Math.abs(ball.x - 34f) > 15f && offBall > 0)
					lean[team.teamSide == FieldSide.UP_FIELD ? 0 : 1] += offBallX / offBall * Math.signum(ball.x - 34f);
				shapeFrames++;
				// A side counts as bunched when its outfield players span less than 25 in y.
				if (back - front < 25f) compactFrames++;
			}
		}

		/** Shots on goal (saves included) of this side, over all matches watched. */
		int shots(int side) {
			return earlierShots[side] + engine.possessionTracker.sides[side].shotsOnGoal;
		}

		int goals() {
			return earlierGoals + engine.possessionTracker.sides[0].goals + engine.possessionTracker.sides[1].goals;
		}
	}

	/** A friendly from the menu, then the same match begun again with no pad in it (both sides CPU, no action replays). */
	static Watch cpuMatch(Harness h) {
		h.startFriendly();
		SoccerApplication app = h.activity.app;
		MatchLoop match = app.engine.currentMatch;
		// Auto replay goes off and both sides get empty pad lists, then the match is started again
		// with the same endpoints and listener.
		app.settings.autoReplay = AutoReplayMode.OFF;
		app.teamAssignment.teamPlayers = new Gamepad[2][0];
		app.startMatch(match.endpoints, match.listener);
		return new Watch(app.engine);
	}

	/** Plays CPU-vs-CPU matches, at most {@code max} to full time, until {@code enough} holds. */
	static Watch play(Harness h, int max, java.util.function.Predicate<Watch> enough) {
		Watch watch = cpuMatch(h);
		SoccerApplication app = h.activity.app;
		MatchLoop match = app.engine.currentMatch;
		// The stop rule is tested only every 60th frame, and the loop also ends after max matches.
		for (int f = 1; watch.matches < max && !(f % 60 == 0 && enough.test(watch)); f++) {
			h.frame();
			watch.frame();
			if (app.engine.matchStats.isGameOver()) {
				watch.matches++;
				// Totals so far are saved before the restart, so goals() and shots() keep counting
				// across matches.
				watch.earlierGoals = watch.goals();
				for (int side = 0; side < 2; side++) watch.earlierShots[side] = watch.shots(side);
				app.startMatch(match.endpoints, match.listener);
			}
			// Bounds the run at 900 s of frames per allowed match.
			assertTrue("a match lasts", f < 60 * 900 * max);
		}
		// Prints every tally, with offSpot as an average, to help tune the limits below.
		System.out.println("matches " + watch.matches + " goals " + watch.goals() + " shots " + watch.shots(0) + ":" + watch.shots(1) + " passes " + watch.passes[0] + ":" + watch.passes[1]
			+ " dribbles " + watch.dribbles[0] + ":" + watch.dribbles[1] + " won " + watch.won[0] + ":" + watch.won[1] + " headers " + watch.headers[0] + ":" + watch.headers[1]
			+ " tackles " + watch.tackles[0] + ":" + watch.tackles[1] + " dives " + watch.dives[0] + ":" + watch.dives[1] + " catches " + watch.catches[0] + ":" + watch.catches[1]
			+ " parries " + watch.parries[0] + ":" + watch.parries[1] + " distributed " + watch.distributed[0] + ":" + watch.distributed[1] + " released " + watch.released[0] + ":" + watch.released[1]
			+ " offSpot " + watch.offSpot / watch.offSpotFrames + " compact " + watch.compactFrames + "/" + watch.shapeFrames + " guard " + watch.guardSameSide + "/" + watch.guardFrames + " lean " + watch.lean[0] + ":" + watch.lean[1]);
		return watch;
	}

	@Test
	public void cpuSidesPlayAndScoreByThemselves() {
		Harness h = new Harness(1);
		// Stops early once every event asserted below has been seen at least once.
		Watch w = play(h, 5, x -> x.goals() > 0 && x.shots(0) > 0 && x.shots(1) > 0 && x.tackles[0] + x.tackles[1] > 0 && x.headers[0] + x.headers[1] > 0
			&& x.passes[0] > 0 && x.passes[1] > 0 && x.dribbles[0] > 0 && x.dribbles[1] > 0 && x.won[0] > 0 && x.won[1] > 0);
		assertTrue("goals by play", w.goals() > 0);
		for (int side = 0; side < 2; side++) {
			assertTrue("shots " + side, w.shots(side) > 0);
			assertTrue("passes to a team-mate " + side, w.passes[side] > 0);
			assertTrue("dribbles " + side, w.dribbles[side] > 0);
			assertTrue("ball won " + side, w.won[side] > 0);
		}
		assertTrue("tackles", w.tackles[0] + w.tackles[1] > 0);
		assertTrue("headers", w.headers[0] + w.headers[1] > 0);
		// shape: off the ball, players are near their spots for the ball's zone, and a side is rarely bunched
		assertTrue("off their spots by " + w.offSpot / w.offSpotFrames, w.offSpot / w.offSpotFrames < 6.0);
		// A side may be bunched in under a tenth of the sampled team-frames.
		assertTrue("bunched", w.compactFrames < w.shapeFrames / 10);
		// the block shifts toward the ball's touchline, on either half (teams change ends at half-time)
		assertTrue("UP_FIELD leans away from the ball", w.lean[0] > 0);
		assertTrue("DOWN_FIELD leans away from the ball", w.lean[1] > 0);
	}
}
