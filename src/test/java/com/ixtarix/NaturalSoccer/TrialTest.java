/*
 * Checks the trial edition's limits through the menus. A friendly is forced to 2x5 with a demo
 * label and ends at three goals (2-1 here). A league's duration row refuses changes, and its match
 * days are played at 2x5 whatever the saved settings say. The helpers press a key and then wait a
 * second, read the menu's current screen by reflection, and check that the duration row ignores
 * LEFT and RIGHT.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The trial edition's rules, all read from PurchaseManager.available. No receipt the store can
 * give is the full version's (its identifier's name UUID never equals LicenseManager.APP_UUID), so
 * only the trial's side of each rule can be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
	private static final int O = KeyEvent.KEYCODE_BUTTON_A, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
		DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	private static final String FULL_VERSION_ONLY = "THIS OPTION IS ONLY AVAILABLE IN FULL VERSION - ";

	private static void press(Harness h, int keyCode) {
		h.press(1, keyCode);
		h.seconds(1);
	}

	private static DialogScreen<?> current(Harness h) {
		return Harness.field(h.activity.app.menu, "currentScreen", DialogScreen.class);
	}

	/** The focused row is the duration's: its help says so, and neither direction changes it. */
	private static void durationRowLocked(Harness h, OptionsRow<?> row) {
		// The first argument makes a failed check print the focused text.
		assertTrue(h.focused(), h.focused().startsWith(FULL_VERSION_ONLY));
		Object duration = row.getSelected();
		press(h, RIGHT);
		assertEquals(duration, row.getSelected());
		press(h, LEFT);
		assertEquals(duration, row.getSelected());
	}

	@Test
	public void aFriendlyLastsTwoTimesFiveShowsTheDemoLabelAndEndsAtThreeGoals() {
		Harness h = new Harness(1);
		h.activity.app.settings.duration = MatchDuration._2X45; // as a full version would have saved it
		h.startFriendly();
		assertEquals(MatchDuration._2X5.getSeconds(), GameConfig.defaultLimit, 0f);
		assertNotNull(Harness.field(h.activity.app.hudLayout, "demoLabel", ScreenText.class));

		MatchEngine engine = h.activity.app.engine;
		MatchStats goals = engine.possessionTracker;
		// Goals are written straight into the MatchStats held in possessionTracker, so no play is
		// needed. At 1-1 (two goals) the match keeps running; at 2-1 (three goals) it ends.
		goals.sides[0].goals = 1;
		goals.sides[1].goals = 1;
		h.seconds(1);
		assertFalse(engine.matchStats.isGameOver());
		goals.sides[0].goals = 2;
		h.seconds(1);
		// the whistle in the first half: the match is over
		assertTrue(engine.matchStats.isGameOver());
		assertEquals(MatchPeriod.FIRST_HALF, engine.collisionTracker.half);
		assertEquals(engine.stateMachine.fallState, engine.currentState);
	}

	@Test
	public void aLeaguesDurationIsLockedAndItsMatchDaysArePlayedAtTwoTimesFive() throws InterruptedException {
		Harness h = new Harness(1);
		press(h, RIGHT);
		press(h, O); // PLAY LEAGUE
		press(h, O); // the first (empty) slot
		press(h, O); // the first team
		assertEquals("LEAGUE SETTINGS", h.title());
		// Two DOWNs move the focus from the first row to the duration row, which durationRowLocked
		// recognises by its help text.
		press(h, DOWN);
		press(h, DOWN);
		durationRowLocked(h, Harness.field(current(h), "durationSelector", OptionsRow.class));
		press(h, O);
		// Waits for the loading screen's background thread, so the league screen is built before
		// the frames that follow.
		Harness.field(h.activity.app.menu.screens.loadingScreen, "loadingThread", Thread.class).join();
		h.seconds(1.5f);
		assertEquals("[LEAGUE » 1st MATCH DAY] focus: PLAY MATCH DAY", h.screen());

		League league = h.activity.app.menu.matchState;
		league.currentRound = 4; // the fifth match day (the refusal of the sixth is LeagueTest's) is played at 2x5 whatever the league says
		league.settings.matchSettings.duration = MatchDuration._2X45;
		press(h, O);
		assertNotNull(h.screen(), h.activity.app.engine.currentMatch);
		assertEquals(MatchDuration._2X5.getSeconds(), GameConfig.defaultLimit, 0f);
	}
}
