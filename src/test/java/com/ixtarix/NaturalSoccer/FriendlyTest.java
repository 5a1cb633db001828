/*
 * Runs the friendly flow end to end through Harness and checks what reaches the match. Each test
 * builds a fresh Harness with one or two pads, sends button presses and stick moves, and reads the
 * result as the string Harness.screen builds: "[TITLE] focus: item" in the menus, or "match clock
 * home:away" once a match runs. Once the match starts, the tests read the engine's team list to
 * check that the picked records, squads, kits and pad bindings arrived. The helpers press,
 * shownSide, assertPlays, assertKit and pads turn game objects into values that can be compared.
 * Every test relies on the fresh Harness starting at the main menu with PLAY FRIENDLY focused.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.badlogic.gdx.graphics.Texture;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * PLAY FRIENDLY from the main menu with the pad stand-in: controller assignment (two pads), the home
 * and away picks, the first-run how-to-play screen, the match with the chosen teams, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendlyTest {
	/**
	 * In these menus A moves forward and B goes back one screen, as every test below relies on.
	 */
	private static final int A = KeyEvent.KEYCODE_BUTTON_A, B = KeyEvent.KEYCODE_BUTTON_B;
	/**
	 * Reference team records looked up by name; the match's teams, squads and kits are compared
	 * against them.
	 */
	private final RawDatabase db = new RawDatabase();

	/** A pad's button, then a second for the screens to fade; returns what is shown. */
	private static String press(Harness h, int pad, int key) {
		h.press(pad, key);
		// The press itself takes six frames, three after the down and three after the up; the
		// extra second adds sixty more, so a screen change has finished fading before its title is
		// read.
		h.seconds(1);
		return h.screen();
	}

	@Test
	public void onePadPicksHomeAndAwayAndPlaysThemWithTheirSquadsAndKits() {
		// With one pad the controller assignment screen never appears, so the first A lands
		// directly on the home pick.
		Harness h = new Harness(1);
		assertEquals("[SELECT YOUR TEAM] focus: Select the country.", press(h, 1, A));
		press(h, 1, KeyEvent.KEYCODE_DPAD_DOWN);
		press(h, 1, KeyEvent.KEYCODE_DPAD_DOWN);
		press(h, 1, KeyEvent.KEYCODE_DPAD_RIGHT); // the second team of the first division
		// The shown string names only the focused control, so the picked team is read from the
		// selector object itself.
		assertEquals("Kingsport City", h.activity.app.menu.screens.teamSelectScreen.teamSelector.getSelected().name);
		assertEquals("[SELECT OPPONENT TEAM] focus: Select the country.", press(h, 1, A));
		// The opponent offered first is the first team of the home team's division.
		assertEquals("Northbridge United", h.activity.app.menu.screens.teamSelectScreen.teamSelector.getSelected().name);
		assertEquals("[HOW TO PLAY] focus: null", press(h, 1, A)); // the first friendly of a first run
		// This A leaves the how-to-play screen, and the match string begins with "match " followed
		// by the clock and the score.
		press(h, 1, A);
		assertTrue(h.screen(), h.screen().startsWith("match "));

		// Index 0 is the home side and index 1 the away side, the same order Harness.screen uses
		// for the score.
		Team[] teams = h.activity.app.engine.teams.teamList;
		assertPlays(teams[0], db.team("Kingsport City"));
		assertPlays(teams[1], db.team("Northbridge United"));
		assertKit(db.team("Kingsport City").homeKit, teams[0].formation);
		// The away side wears one of its own kits (the one that clashes less with the home kit).
		RawDatabase.TeamRecord away = db.team("Northbridge United");
		// The formation's primary colour tells which kit was chosen: if it equals the first
		// home-kit colour, the whole home kit is expected, otherwise the whole away kit.
		assertKit(teams[1].formation.primary == away.homeKit[0] ? away.homeKit : away.awayKit, teams[1].formation);
		// Only the home side gets a pad; an empty list means no pad is bound to the away side.
		assertEquals(List.of("OUYA Game Controller 1"), pads(teams[0]));
		assertEquals(List.of(), pads(teams[1]));
	}

	@Test
	public void withOnePadCancelGoesBackToTheFirstPickAndFromItToTheMainMenu() {
		// From the opponent pick, B returns to the home pick rather than leaving the flow, and a
		// second B then reaches the main menu.
		Harness h = new Harness(1);
		// This A opens the home pick, and the next A accepts the team offered first.
		press(h, 1, A);
		assertEquals("[SELECT OPPONENT TEAM] focus: Select the country.", press(h, 1, A));
		assertEquals("[SELECT YOUR TEAM] focus: Select the country.", press(h, 1, B));
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", press(h, 1, B));
	}

	@Test
	public void twoPadsChooseTheirSidesFirstAndEachPlaysItsSide() {
		// With two pads connected, PLAY FRIENDLY opens controller assignment before any team pick.
		Harness h = new Harness(2);
		assertEquals("[CONTROLLER ASSIGNMENT] focus: null", press(h, 1, A));
		assertEquals("[CONTROLLER ASSIGNMENT] focus: null", press(h, 1, A)); // OK waits for a pad on a side
		h.stick(1, 1, 0); // pad 1 to AWAY
		h.stick(2, -1, 0); // pad 2 to HOME
		// Each stick is held for three frames and then centred, like one flick, so each pad ends
		// up on a single side.
		h.frames(3);
		h.stick(1, 0, 0);
		h.stick(2, 0, 0);
		h.seconds(1);
		// shownSide reads the alpha of the row's labels, so this checks what the screen shows and
		// not an internal map.
		assertEquals("AWAY", shownSide(h, "OUYA Game Controller 1"));
		assertEquals("HOME", shownSide(h, "OUYA Game Controller 2"));
		// Now that both pads have sides, A moves on, and the home pick belongs to the home pad.
		assertEquals("[SELECT HOME TEAM] focus: Select the country.", press(h, 1, A));
		assertEquals("[SELECT HOME TEAM] focus: Select the country.", press(h, 1, A)); // the away pad picks no home team
		// Pad 2 is on HOME, so its A confirms the home team and opens the away pick for pad 1.
		assertEquals("[SELECT AWAY TEAM] focus: Select the country.", press(h, 2, A));
		assertEquals("[HOW TO PLAY] focus: null", press(h, 1, A));
		// The press before this took about 1.1 s, so with 28 s added about 29.1 s have passed,
		// still inside the 30 s; three more seconds bring it to about 32.1 s.
		h.seconds(28);
		assertEquals("[HOW TO PLAY] focus: null", h.screen());
		h.seconds(3); // the how-to-play screen gives way by itself after 30 s
		assertTrue(h.screen(), h.screen().startsWith("match "));
		Team[] teams = h.activity.app.engine.teams.teamList;
		// Bindings follow the chosen sides, not the pad numbers: pad 2 plays home and pad 1 plays
		// away.
		assertEquals(List.of("OUYA Game Controller 2"), pads(teams[0]));
		assertEquals(List.of("OUYA Game Controller 1"), pads(teams[1]));
	}

	@Test
	public void withTwoPadsCancelGoesBackOneStepAtEachStep() {
		Harness h = new Harness(2);
		press(h, 1, A);
		// A left flick puts pad 1 on HOME, which leaves pad 2 without a side.
		h.stick(1, -1, 0);
		h.frames(3);
		h.stick(1, 0, 0);
		press(h, 1, A);
		// Pad 1 confirms the home team here, and the away pick is offered next.
		assertEquals("[SELECT AWAY TEAM] focus: Select the country.", press(h, 1, A));
		assertEquals("[SELECT HOME TEAM] focus: Select the country.", press(h, 1, B));
		assertEquals("[CONTROLLER ASSIGNMENT] focus: null", press(h, 1, B));
		// Pad 1 is put on HOME again so that the next B has a side to clear; that is why leaving
		// the screen takes two B presses.
		h.stick(1, -1, 0);
		h.frames(3);
		h.stick(1, 0, 0);
		assertEquals("[CONTROLLER ASSIGNMENT] focus: null", press(h, 1, B)); // the first B clears the pad's side
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", press(h, 1, B));
	}

	@Test
	public void theEndOfTheMatchBringsBackTheMainMenuAndHowToPlayComesOnlyOnce() {
		Harness h = new Harness(1);
		// This is the first friendly of the run, so startFriendly passes the how-to-play screen on
		// its way into the match.
		h.startFriendly();
		h.seconds(2);
		// The count is taken while the first match runs and compared after the second match has
		// started, so equal numbers mean the second match did not add textures on top of the first
		// match's.
		int textures = Texture.getNumManagedTextures();
		h.activity.app.engine.exit(true); // the engine's own end path (the quit path calls exit(false))
		h.seconds(1);
		assertNull(h.activity.app.engine.currentMatch);
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", h.screen());
		// The cast to SoundManager exposes its tracks, which are indexed by Screen ordinal; the
		// menu track must be playing again.
		assertTrue(((SoundManager) h.activity.app.engine.audio).musicTracks[Screen.MENU.ordinal()].isPlaying());

		List<String> shown = new ArrayList<>();
		// Three A presses: the team, the opponent, and then straight into the match, since
		// how-to-play is not shown a second time.
		for (int i = 0; i < 3; i++) shown.add(press(h, 1, A));
		assertEquals("[SELECT YOUR TEAM] focus: Select the country.", shown.get(0));
		assertEquals("[SELECT OPPONENT TEAM] focus: Select the country.", shown.get(1));
		assertTrue(shown.get(2), shown.get(2).startsWith("match "));
		assertEquals(textures, Texture.getNumManagedTextures()); // the first match's kits are freed
	}

	/** The side the assignment screen shows for a pad: its HOME or AWAY mark, or NONE. */
	private static String shownSide(Harness h, String pad) {
		// assignmentRows is private, so it is read by reflection; it maps each connected Gamepad
		// to the SideIndicator of its row.
		Map<?, ?> rows = Harness.field(h.activity.app.menu.screens.controllerScreen, "assignmentRows", Map.class);
		for (Map.Entry<?, ?> row : rows.entrySet()) {
			if (!((Gamepad) row.getKey()).getName().equals(pad)) continue;
			SideIndicator shown = (SideIndicator) row.getValue();
			// A side label at full alpha marks the side: the left label means HOME and the right
			// means AWAY, and the left is checked first; when neither is fully opaque the pad has
			// no side.
			return shown.leftLabel.getColor().a == 1 ? "HOME" : shown.rightLabel.getColor().a == 1 ? "AWAY" : "NONE";
		}
		throw new AssertionError("no row for " + pad);
	}

	/** The side's record and its starting eleven (goalkeeper first) are the team's in the database. */
	private static void assertPlays(Team team, RawDatabase.TeamRecord record) {
		// The team's tactics object is the database entry itself, so its name identifies the
		// record.
		assertEquals(record.name, ((DatabaseEntry) team.tactics).name);
		// Equal sizes mean every player of the record's squad is in the match team's entries.
		assertEquals(record.squad.size(), team.tactics.entries.size());
		// Only the starting eleven are compared, in the record's squad order.
		for (int i = 0; i < 11; i++) {
			PlayerProfile body = team.orderedPlayers[i].body;
			RawDatabase.PlayerRecord expected = record.squad.get(i);
			assertEquals(expected.shortName, body.shortName);
			// The record stores positions as ints, so the enum's ordinal is compared.
			assertEquals(expected.position, body.position.ordinal());
			// skills[0] is checked against finishing as one sample skill per player.
			assertEquals(expected.skills[0], body.skills.finishing);
		}
		// Checks the goalkeeper-first rule on its own, without relying on the record's order.
		assertEquals(Position.GK, team.orderedPlayers[0].body.position);
	}

	private static void assertKit(int[] expected, KitColors kit) {
		// The five kit colours are packed in the record's array order: primary, secondary,
		// tertiary, accent, trim.
		assertArrayEquals(expected, new int[] { kit.primary, kit.secondary, kit.tertiary, kit.accent, kit.trim });
	}

	private static List<String> pads(Team team) {
		List<String> names = new ArrayList<>();
		// Each PlayerBrain in subRules is one pad-controlled slot of the team, so the list names
		// the pads bound to that side.
		for (PlayerBrain brain : team.subRules) names.add(brain.player2.getName());
		return names;
	}
}
