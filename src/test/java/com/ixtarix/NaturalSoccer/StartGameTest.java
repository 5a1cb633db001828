package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartGameTest {
	@Test
	public void readmeStartCommandPrintsTheMainMenu() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			System.setProperty("buttons", "DOWN");
			new StartGame().run();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().startsWith("[MAIN MENU] focus: PLAY FRIENDLY\n"));
	}
}
