/*
 * Drives the game headless from system properties and prints each screen that differs from the
 * last one printed. It runs thirty frames, presses each button named in -Dbuttons with a second
 * after each, then plays -Dseconds frame by frame, and show keeps the last text in shown.
 */
package com.ixtarix.NaturalSoccer;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: MainActivity with one pad, the pad buttons of -Dbuttons pressed in order
 * (O, U, Y, A as on the console's pad, UP, DOWN, LEFT, RIGHT for the d-pad), then -Dseconds of play.
 * Prints what the screen shows whenever it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	private String shown;

	@Test
	public void run() {
		Harness h = new Harness(1);
		h.frames(30);
		show(h);
		for (String button : System.getProperty("buttons", "").split(",")) {
			// Splitting an unset or empty -Dbuttons yields one empty entry, which this skips.
			if (button.isBlank()) continue;
			h.press(1, keyCode(button.trim()));
			h.seconds(1);
			show(h);
		}
		// Seconds become frames at sixty per second, rounded: 2.5 gives 150.
		int frames = Math.round(Float.parseFloat(System.getProperty("seconds", "1")) * 60);
		for (int i = 0; i < frames; i++) {
			h.frame();
			show(h);
		}
	}

	private void show(Harness h) {
		String screen = h.screen();
		if (!screen.equals(shown)) System.out.println(screen);
		shown = screen;
	}

	private static int keyCode(String button) {
		switch (button) {
		case "O": return KeyEvent.KEYCODE_BUTTON_A;
		case "U": return KeyEvent.KEYCODE_BUTTON_X;
		case "Y": return KeyEvent.KEYCODE_BUTTON_Y;
		case "A": return KeyEvent.KEYCODE_BUTTON_B;
		default: return KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + button);
		}
	}
}
