/*
 * Drives pause, resume and the console menu broadcast through the Harness. Through runs, it checks
 * that the match clock advances and that the audio's enabled flag follows it.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	private static void menuAppears(Harness h) {
		h.activity.sendBroadcast(new Intent("tv.ouya.intent.action.OUYA_MENU_APPEARING"));
		// The broadcast is delivered on the main looper; idling it runs the receiver before the
		// next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the match clock goes on over half a second, and the match's sounds are on. */
	private static boolean runs(Harness h) {
		ClockState clock = h.activity.app.engine.collisionTracker;
		float before = clock.realTime;
		h.seconds(0.5f);
		boolean soundsOn = Harness.field(h.activity.app.engine.audio, "enabled", Boolean.class);
		// Sound must be on exactly when the clock moved, whether or not the match is paused.
		assertEquals("sounds follow the match", clock.realTime > before, soundsOn);
		return clock.realTime > before;
	}

	@Test
	public void pausingTheActivityOrOpeningTheConsoleMenuStopsTheMatchAndResumingGoesOn() {
		Harness h = new Harness(1);
		h.startFriendly();
		MatchLoop match = h.activity.app.engine.currentMatch;
		assertTrue(runs(h));

		h.pause();
		assertFalse(runs(h));
		h.resume();
		assertTrue(runs(h));

		menuAppears(h);
		assertFalse(runs(h));
		// the menu closes: the activity, paused under it, resumes
		h.pause();
		h.resume();
		assertTrue(runs(h));
		// The same MatchLoop object, so resuming continued the match rather than starting a new
		// one.
		assertEquals(match, h.activity.app.engine.currentMatch);
	}

	@Test
	public void withNoMatchRunningPauseMenuAndResumeLeaveTheMainMenu() {
		Harness h = new Harness(1);
		h.pause();
		menuAppears(h);
		h.resume();
		h.seconds(1);
		assertNull(h.activity.app.engine.currentMatch);
		assertEquals("MAIN MENU", h.title());
		// None of the three steps may finish the activity.
		assertFalse(h.activity.isFinishing());
	}
}
