package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	/**
	 * The activity paused. libGDX's onPause waits for the GL thread to take the pause on its next
	 * frame; a thread plays that frame, as the GL thread does on the console.
	 */
	private static void pause(Harness h) throws InterruptedException {
		AndroidGraphics graphics = (AndroidGraphics) h.activity.getGraphics();
		GL10 gl = Harness.field(h, "gl", GL10.class);
		Thread glThread = new Thread(() -> {
			long end = System.currentTimeMillis() + 10_000;
			while (!Harness.field(graphics, "pause", Boolean.class) && System.currentTimeMillis() < end)
				Thread.onSpinWait();
			graphics.onDrawFrame(gl);
		}, "GL");
		glThread.start();
		h.controller.pause();
		glThread.join(10_000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void menuAppears(Harness h) {
		h.activity.sendBroadcast(new Intent("tv.ouya.intent.action.OUYA_MENU_APPEARING"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the match clock goes on over half a second, and the match's sounds are on. */
	private static boolean runs(Harness h) {
		ClockState clock = h.activity.app.engine.collisionTracker;
		float before = clock.realTime;
		h.seconds(0.5f);
		boolean soundsOn = Harness.field(h.activity.app.engine.audio, "enabled", Boolean.class);
		assertEquals("sounds follow the match", clock.realTime > before, soundsOn);
		return clock.realTime > before;
	}

	@Test
	public void pausingTheActivityOrOpeningTheConsoleMenuStopsTheMatchAndResumingGoesOn() throws InterruptedException {
		Harness h = new Harness(1);
		h.startFriendly();
		MatchLoop match = h.activity.app.engine.currentMatch;
		assertTrue(runs(h));

		pause(h);
		assertFalse(runs(h));
		h.controller.resume();
		assertTrue(runs(h));

		menuAppears(h);
		assertFalse(runs(h));
		// the menu closes: the activity, paused under it, resumes
		pause(h);
		h.controller.resume();
		assertTrue(runs(h));
		assertEquals(match, h.activity.app.engine.currentMatch);
	}

	@Test
	public void withNoMatchRunningPauseMenuAndResumeLeaveTheMainMenu() throws InterruptedException {
		Harness h = new Harness(1);
		pause(h);
		menuAppears(h);
		h.controller.resume();
		h.seconds(1);
		assertNull(h.activity.app.engine.currentMatch);
		assertEquals("MAIN MENU", h.title());
		assertFalse(h.activity.isFinishing());
	}
}
