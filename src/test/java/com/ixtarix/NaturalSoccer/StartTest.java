/*
 * Checks the start-up path under Robolectric. On the console, the activity reaches the main menu
 * with its five buttons, plays the menu music and registers a receiver for the OUYA menu
 * broadcast. Off the console, it shows a refusal toast and finishes.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import tv.ouya.console.api.OuyaFacade;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@After
	public void backOnTheConsole() {
		// OuyaFacade is one instance for the whole run, so without this reset a test that runs
		// after refusesToRunOffTheConsole would start off the console.
		OuyaFacade.getInstance().setRunningOnOUYAHardware(true);
	}

	@Test
	public void startShowsTheMainMenuWithItsMusic() {
		Harness h = new Harness(1);
		h.frames(30);
		assertEquals("MAIN MENU", h.title());
		List<String> buttons = new ArrayList<>();
		for (Object item : h.activity.app.menu.getStage().getItems())
			buttons.add(((CircleLabel) item).getText().toString());
		assertEquals(List.of("PLAY\nFRIENDLY", "PLAY\nLEAGUE", "OPTIONS", "BUY\nFULL VERSION", "HOW TO PLAY"), buttons);
		// The music track is picked by the MENU screen's ordinal.
		assertTrue(((SoundManager) h.activity.app.engine.audio).musicTracks[Screen.MENU.ordinal()].isPlaying());
		boolean menuReceiver = false;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			menuReceiver |= wrapper.getIntentFilter().hasAction("tv.ouya.intent.action.OUYA_MENU_APPEARING");
		assertTrue(menuReceiver);
	}

	@Test
	public void refusesToRunOffTheConsole() {
		OuyaFacade.getInstance().setRunningOnOUYAHardware(false);
		ActivityController<MainActivity> controller = Harness.start();
		// Runs the main looper's pending tasks, so work posted during start has happened before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Sorry, this edition of Natural Soccer may only be run on an OUYA.", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
	}
}
