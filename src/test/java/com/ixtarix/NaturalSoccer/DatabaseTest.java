/*
 * Runs the app in a Harness under Robolectric and checks it against RawDatabase, which reads the
 * bundled asset bytes directly. The first test seeds stale files before the harness starts and
 * compares bytes afterwards. The second steers the team picker with controller key presses,
 * letting simulated time pass after each. It compares the rows' option labels, and the focused
 * team's kit colours and strength bar, with the database, reading private widget fields through
 * Harness.field.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bundled database: copied from the assets into the base directory at start, and shown by the
 * team picker (countries, divisions, teams, both kits and the strength bar of the focused team).
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	/**
	 * Source of the expected bytes, team names, kits and strengths.
	 */
	private final RawDatabase db = new RawDatabase();

	@Test
	public void outdatedCopiesInTheBaseDirAreReplacedFromTheAssets() throws IOException {
		// An older teams file (version byte 1) and a players file of the current version with the
		// wrong sub-version (0 where 1 is meant), as an earlier install may have left them.
		File base = RuntimeEnvironment.getApplication().getFilesDir();
		base.mkdirs();
		File teams = new File(base, "teams"), players = new File(base, "players");
		Files.write(teams.toPath(), new byte[] { 1, 0, 0, 0 });
		Files.write(players.toPath(), new byte[] { 2, 0, 0 });
		// Building the harness starts the app, so the stale files must be written before it.
		Harness h = new Harness(1);
		// Canonical files are compared, so different spellings of the same directory still count
		// as equal.
		assertEquals(base.getCanonicalFile(), h.activity.app.getBaseDir().getCanonicalFile());
		assertNotNull(h.activity.app.menu.getLoadedData());
		// Equal bytes show that both stale files were overwritten with the asset contents.
		assertArrayEquals(RawDatabase.read("database/teams"), Files.readAllBytes(teams.toPath()));
		assertArrayEquals(RawDatabase.read("database/players"), Files.readAllBytes(players.toPath()));
	}

	@Test
	public void teamPickerListsCountriesDivisionsAndTeamsWithKitsAndStrength() {
		Harness h = new Harness(1);
		h.press(1, KeyEvent.KEYCODE_BUTTON_A); // PLAY FRIENDLY
		h.seconds(1);
		TeamSelectScreen picker = h.activity.app.menu.screens.teamSelectScreen;
		assertEquals("[SELECT YOUR TEAM] focus: Select the country.", h.screen());
		// ENG offers two divisions; ESP, checked below, offers only one.
		assertEquals(List.of("ENG", "ESP", "GER"), labels(picker.countrySelector));
		assertEquals(List.of("1st", "2nd"), labels(picker.divisionSelector));
		assertEquals(db.names(CountryCode.ENG.ordinal(), 0), labels(picker.teamSelector));
		// The picker opens on the first team of ENG's first division.
		assertShows(picker, db.names(CountryCode.ENG.ordinal(), 0).get(0));

		move(h, KeyEvent.KEYCODE_DPAD_DOWN); // to the division
		move(h, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("2nd", h.activity.app.menu.screens.teamSelectScreen.divisionSelector.getSelected().toString());
		assertEquals(db.names(CountryCode.ENG.ordinal(), 1), labels(picker.teamSelector));
		move(h, KeyEvent.KEYCODE_DPAD_DOWN); // to the team
		move(h, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("[SELECT YOUR TEAM] focus: Select the team.", h.screen());
		// One step right moved the selection from the first team to the second.
		assertShows(picker, db.names(CountryCode.ENG.ordinal(), 1).get(1));

		move(h, KeyEvent.KEYCODE_DPAD_UP);
		move(h, KeyEvent.KEYCODE_DPAD_UP); // back to the country
		move(h, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Changing country rebuilds the division and team rows, back on the first entry of each.
		assertEquals(List.of("1st"), labels(picker.divisionSelector));
		assertEquals(db.names(CountryCode.ESP.ordinal(), 0), labels(picker.teamSelector));
		assertShows(picker, db.names(CountryCode.ESP.ordinal(), 0).get(0));
	}

	/**
	 * Each press gets half a simulated second, so the focus change is handled before the next
	 * assertion.
	 */
	private static void move(Harness h, int key) {
		h.press(1, key);
		h.seconds(0.5f);
	}

	private static <T> List<String> labels(OptionsRow<T> row) {
		List<String> labels = new ArrayList<>();
		// Labels come from the box's own labelFor, so they use the row's own formatting.
		for (T option : row.optionsBox.items.options) labels.add(row.optionsBox.items.labelFor(option));
		return labels;
	}

	/** The focused team, both its kits (shirt, shorts, socks) and its strength as the 10-segment bar. */
	private void assertShows(TeamSelectScreen picker, String name) {
		RawDatabase.TeamRecord team = db.team(name);
		assertEquals(name, picker.teamSelector.getSelected().name);
		SettingsChangeListener shown = null;
		// If several SettingsChangeListeners are attached, the last one found is the one checked.
		for (EventListener listener : picker.teamSelector.getListeners())
			if (listener instanceof SettingsChangeListener) shown = (SettingsChangeListener) listener;
		assertKit(team.homeKit, Harness.field(shown, "skillIcons", ColoredIconStack.class));
		assertKit(team.awayKit, Harness.field(shown, "formIcons", ColoredIconStack.class));
		Label filled = Harness.field(picker.teamLogo, "filledLabel", Label.class);
		// The filled part has one character per 10 strength, rounded down, e.g. 73 gives 7.
		assertEquals(team.strength / 10, filled.getText().length);
	}

	private static void assertKit(int[] kit, ColoredIconStack icons) {
		// Kit entries run shirt, shorts, socks and are matched to the third, second and first
		// label in turn, each unpacked from ARGB8888.
		String[] labels = { "thirdLabel", "secondLabel", "firstLabel" };
		for (int i = 0; i < 3; i++) {
			Color expected = new Color();
			Color.argb8888ToColor(expected, kit[i]);
			assertEquals(labels[i], expected, Harness.field(icons, labels[i], Label.class).getColor());
		}
	}
}
