/*
 * Watches the CPU goalkeepers in matches where no pad plays. One test runs PlayersTest.play until
 * every keeper action has been counted at least once and then checks the counts. The other test
 * places a ball that no player has touched at a keeper's feet and expects him to hold it.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CPU goalkeepers (GoalieAI) in matches with no pad in them, watched as in PlayersTest. */
@RunWith(RobolectricTestRunner.class)
public class GoalkeeperTest {
	@Test
	public void keepersGuardDiveCatchParryAndDistribute() {
		Harness h = new Harness(1);
		// The predicate lets play stop as soon as every counted event has appeared, so the
		// assertions below mostly report which count was missing when the run ended without them.
		PlayersTest.Watch w = PlayersTest.play(h, 5, x -> x.dives[0] > 0 && x.dives[1] > 0 && x.catches[0] + x.catches[1] > 0
			&& x.parries[0] + x.parries[1] > 0 && x.released[0] > 0 && x.released[1] > 0 && x.distributed[0] + x.distributed[1] > 0);
		// At least 80% of the watched guarding frames must show the keeper on the same side as the
		// ball.
		assertTrue("keepers lean to the ball's side " + w.guardSameSide + "/" + w.guardFrames, w.guardSameSide > 0.8 * w.guardFrames);
		assertTrue("home keeper dives or jumps", w.dives[0] > 0);
		assertTrue("away keeper dives or jumps", w.dives[1] > 0);
		assertTrue("catches", w.catches[0] + w.catches[1] > 0);
		assertTrue("parries", w.parries[0] + w.parries[1] > 0);
		assertTrue("home keeper kicks or passes the ball on", w.released[0] > 0);
		assertTrue("away keeper kicks or passes the ball on", w.released[1] > 0);
		assertTrue("keeper's ball to a team-mate", w.distributed[0] + w.distributed[1] > 0);
	}

	@Test
	public void keeperCatchesABallThatNoPlayerHasTouched() {
		Harness h = new Harness(1);
		MatchEngine engine = PlayersTest.cpuMatch(h).engine;
		while (engine.currentState != engine.stateMachine.standState) h.frame();
		MatchPlayer keeper = engine.teams.teamList[0].getGoalkeeper();
		engine.inputState.lastTouch = null; // as before a match's first touch
		// the ball at the keeper's feet in his goal area
		keeper.getPosition().set(34f, keeper.getPosition().y > 52.5f ? 102f : 3f, 0f);
		engine.moveBall(keeper.getPosition(), Vec3.ZERO);
		// Two frames give the keeper's logic a chance to claim the loose ball.
		h.frames(2);
		assertSame("the keeper holds the ball", keeper, engine.inputState.ballHolder);
	}
}
