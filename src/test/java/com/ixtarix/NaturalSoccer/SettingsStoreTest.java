/*
 * Starts the app repeatedly with Harness, each start a new MainActivity over the same app data,
 * and reads back the GameSettings, the settings file and the menu footer's left padding. Changes
 * are made through key presses and OK, then read back by a second Harness. One test seeds the old
 * SharedPreferences to show they are imported on the first start and ignored later. Another writes
 * a truncated file to show the start falls back to defaults. GameConfig statics are checked as
 * well, because the HUD inset and the first-run flag live there.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.utils.Json;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings across starts of MainActivity (the same app data): what OK saved is read back, a first
 * start has the defaults, and the old preferences are taken over once.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
	private static void press(Harness h, int keyCode) {
		// A second after each press lets menu transitions finish before the next key.
		h.press(1, keyCode);
		h.seconds(1);
	}

	private static File file(Harness h) {
		// The file the app writes on OK, in its data directory.
		return new File(h.activity.app.getDataDir(), "generalSettings");
	}

	private static float frameLeft(Harness h) {
		// The footer cell's left padding follows the overscan setting: 16 plus the overscan share
		// of a tenth of the screen width.
		return Harness.field(h.activity.app.menu.getStage(), "footerCell", Cell.class).getPadLeft();
	}

	@Test
	public void whatOkSavedIsBackAfterARestart() {
		Harness first = new Harness(1);
		press(first, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(first, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(first, KeyEvent.KEYCODE_BUTTON_A); // OPTIONS
		press(first, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(first, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(first, KeyEvent.KEYCODE_BUTTON_A); // GRAPHICS
		press(first, KeyEvent.KEYCODE_DPAD_RIGHT); // pitch view
		// Goes four rows down; one step left then takes overscan from its first-start _50 to _25,
		// which the second start reads back.
		for (int row = 1; row < 5; row++) press(first, KeyEvent.KEYCODE_DPAD_DOWN);
		press(first, KeyEvent.KEYCODE_DPAD_LEFT); // overscan compensation
		press(first, KeyEvent.KEYCODE_BUTTON_B); // OK
		assertEquals("OPTIONS", first.title());

		Harness second = new Harness(1);
		assertEquals(PitchView.HORIZONTAL, second.activity.app.settings.pitchView);
		assertEquals(OverscanCompensation._25, second.activity.app.settings.overscanCompensation);
		// Example: 16 + WIDTH × 0.1 × 0.25, which is 41 for a width of 1000.
		assertEquals(16 + Harness.WIDTH * .1f * .25f, frameLeft(second), 0.01f);
		assertEquals(.25f, GameConfig.overscan, 0f); // the HUD's inset
	}

	@Test
	public void aFirstStartHasTheDefaultsWithATvsOverscan() {
		// as a new process has them
		GameSettings.DEFAULTS.overscanCompensation = OverscanCompensation.OFF;
		GameConfig.firstRun = false;
		Harness h = new Harness(1);
		assertFalse(file(h).exists()); // nothing is written until OK
		// The whole settings object is serialised with libgdx Json, so a change to any default
		// fails here.
		assertEquals("{autoReplay:ON,gameSpeed:_100,onScreenControlsSize:NORMAL,virtualJoystickMode:FIXED,overscanCompensation:_50,"
			+ "pitchView:VERTICAL,cameraHeight:_60,cameraTilt:OFF,radarSize:OFF,duration:_2X5,cpuLevel:EASY,goalieLevel:NORMAL,"
			+ "pitchProfile:NORMAL,humanVsHumanLevel:INDIVIDUAL,audioMasterVolume:ON,audioEffectsVolume:_100,audioMusicVolume:_30}",
			new Json().toJson(h.activity.app.settings));
		assertEquals(16 + Harness.WIDTH * .1f * .5f, Harness.field(h.activity.app.menu.getStage(), "footerCell", Cell.class).getPadLeft(), 0.01f);
		assertTrue(GameConfig.firstRun); // a first run: the how-to-play screen comes before the first match
	}

	@Test
	public void theOldPreferencesAreTakenOverOnce() {
		Context app = RuntimeEnvironment.getApplication();
		// Four values go into the old preferences store, each checked below.
		app.getSharedPreferences("com.example.soccer.gameSettings", Context.MODE_PRIVATE).edit().putString("duration", "_2X10")
			.putString("cpuLevel", "HARD").putString("pitchView", "HORIZONTAL").putString("overscanCompensation", "OFF").commit();
		Harness first = new Harness(1);
		GameSettings settings = first.activity.app.settings;
		assertEquals(MatchDuration._2X10, settings.duration);
		assertEquals(CpuLevel.HARD, settings.cpuLevel);
		assertEquals(PitchView.HORIZONTAL, settings.pitchView);
		assertEquals(OverscanCompensation.OFF, settings.overscanCompensation);
		// Fields absent from the old store keep their defaults, and the import writes the file at
		// once, unlike a plain first start.
		assertEquals(GoalieLevel.NORMAL, settings.goalieLevel); // not in the old store: the default
		assertTrue(file(first).exists());

		// Changing the old store afterwards has no effect, because the second start reads the
		// file.
		app.getSharedPreferences("com.example.soccer.gameSettings", Context.MODE_PRIVATE).edit().putString("cpuLevel", "VERY_EASY").commit();
		Harness second = new Harness(1);
		assertEquals(CpuLevel.HARD, second.activity.app.settings.cpuLevel); // the file's, not the old store's again
		assertEquals(MatchDuration._2X10, second.activity.app.settings.duration);
	}

	@Test
	public void aDamagedFileStartsWithTheDefaults() throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "generalSettings");
		file.getParentFile().mkdirs();
		// The start must neither fail nor keep cpuLevel HARD from the part that was written.
		Files.write(file.toPath(), "{cpuLevel:HARD,pitchView:".getBytes(StandardCharsets.UTF_8)); // cut off while written
		Harness h = new Harness(1);
		assertEquals("MAIN MENU", h.title());
		assertEquals(CpuLevel.EASY, h.activity.app.settings.cpuLevel);
	}
}
