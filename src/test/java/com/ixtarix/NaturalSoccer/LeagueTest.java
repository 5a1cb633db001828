/*
 * Drives league mode from the main menu with one-pad Harness instances, and holds the static
 * helpers that LeagueRulesTest imports: key codes, press, menu and screen lookups, newLeague,
 * afterLoading, cells, userFixture, open and slot. Tests go from the slot list to a new league and
 * play match days by starting a match and ending it through the engine's exit(true). They then
 * compare the hub, the table, the fixtures, the saved files and reloaded slots with the League
 * object held in menu(h).matchState. Saved slots outlast a Harness within one test, which the load
 * test relies on. The trial edition refuses match days after the fifth.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** League mode from the main menu: save slots, a new league, match days, table, fixtures, options, load, delete. */
@RunWith(RobolectricTestRunner.class)
public class LeagueTest {
	/**
	 * Key codes shared with LeagueRulesTest by static import.
	 */
	static final int A = KeyEvent.KEYCODE_BUTTON_A, B = KeyEvent.KEYCODE_BUTTON_B, Y = KeyEvent.KEYCODE_BUTTON_Y;
	static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
		RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

	/** A button of pad 1, then a second for the screens to fade; returns what is shown. */
	static String press(Harness h, int key) {
		// Like FriendlyTest's press, but always on pad 1.
		h.press(1, key);
		h.seconds(1);
		return h.screen();
	}

	static MainMenuScreen menu(Harness h) {
		return h.activity.app.menu;
	}

	static DialogScreen current(Harness h) {
		// currentScreen is a private field of the menu, read by reflection as a DialogScreen.
		return Harness.field(menu(h), "currentScreen", DialogScreen.class);
	}

	/** The loading screen's task runs on its own thread in real time: wait for it, then let its UI part run. */
	static String afterLoading(Harness h) {
		// Up to 300 frames, five seconds, are drawn while the loading thread is still NEW, meaning
		// not yet started; join then waits up to 20 s of real time for it to finish.
		for (int i = 0; i < 300 && Harness.field(menu(h).screens.loadingScreen, "loadingThread", Thread.class).getState() == Thread.State.NEW; i++)
			h.frame(); // the loading screen starts the task once it is shown
		try {
			Harness.field(menu(h).screens.loadingScreen, "loadingThread", Thread.class).join(20000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// A second of frames lets the loading screen's UI part run and the next screen fade in.
		h.seconds(1);
		return h.screen();
	}

	/** From the main menu: PLAY LEAGUE. */
	static String slotList(Harness h) {
		// RIGHT from PLAY FRIENDLY reaches PLAY LEAGUE, and the assert checks this before A opens
		// the slot list.
		press(h, RIGHT);
		assertEquals("PLAY LEAGUE", h.focused());
		return press(h, A);
	}

	/** From the main menu, a new league in the first empty slot with the first team and the given settings keys. */
	static League newLeague(Harness h, int... settingsKeys) {
		slotList(h);
		assertEquals("LEAGUE » SELECT SAVE GAME SLOT", h.title());
		// The assert requires the first slot to be empty, so A on it opens the team pick.
		assertEquals("[SELECT YOUR TEAM] focus: Select the country.", press(h, A));
		// A accepts the team offered first.
		assertEquals("[LEAGUE SETTINGS] focus: Select the strength of CPU controlled teams.", press(h, A));
		// Each given key is pressed on the settings screen; for example RIGHT raises the focused
		// setting one step.
		for (int key : settingsKeys) press(h, key);
		// A confirms the settings and starts preparing the league on the loading screen.
		press(h, A);
		assertEquals("[LEAGUE » 1st MATCH DAY] focus: PLAY MATCH DAY", afterLoading(h));
		// Once loaded, the menu holds the league in matchState.
		return menu(h).matchState;
	}

	/** The texts of a table's cells in order (a kit icon as "kit", an empty cell as ""). */
	static List<String> cells(Table table) {
		List<String> texts = new ArrayList<>();
		for (Cell<?> cell : table.getCells()) {
			Actor actor = cell.getActor();
			if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
			else if (actor instanceof TextButton) texts.add(((TextButton) actor).getText().toString());
			else if (actor instanceof ColoredIconStack) texts.add("kit");
			else texts.add(actor == null ? "" : actor.getClass().getSimpleName());
		}
		return texts;
	}

	static Table content(Harness h) {
		return (Table) menu(h).getStage().getContentGroup();
	}

	static League league(Harness h) {
		return menu(h).matchState;
	}

	/** The user's fixture of the current match day. */
	static Fixture userFixture(League league) {
		for (Fixture fixture : league.getCurrentMatchday().entries)
			if (fixture.homeTeam.home || fixture.awayTeam.home) return fixture;
		throw new AssertionError("the user's team plays no match on this day");
	}

	/** From the hub: PLAY MATCH DAY, a few seconds of the match, then the engine's end of a completed match. */
	static String playMatchDay(Harness h) {
		while (!"PLAY MATCH DAY".equals(h.focused())) press(h, LEFT);
		assertTrue(h.screen(), press(h, A).startsWith("match "));
		h.seconds(2);
		// exit(true) is the engine's end of a completed match, so the league takes whatever score
		// the two seconds produced.
		h.activity.app.engine.exit(true);
		h.seconds(1);
		return h.screen();
	}

	/** The slot's info as the slot list reads it. */
	static ChampionshipInfo slot(Harness h, int index) {
		// Index 0 is slot 1 on screen, and a null entry means the slot is empty.
		return menu(h).saveManager.loadChampionships().get(index);
	}

	@Test
	public void slotListShowsFiveSlotsEachUsedOneWithItsDateAndMatchDayAndBReturnsToTheMainMenu() {
		Harness h = new Harness(1);
		newLeague(h);
		// One match day is played, so the slot should show the 2nd Match Day.
		playMatchDay(h);
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", press(h, B));
		slotList(h);
		assertEquals("LEAGUE » SELECT SAVE GAME SLOT", h.title());
		ChampionshipInfo used = slot(h, 0);
		// The timestamp must be within a minute of now, which is why the expected date is
		// formatted from the saved value and not from the clock.
		assertTrue(Math.abs(System.currentTimeMillis() - used.timestamp) < 60000);
		String date = java.text.DateFormat.getDateTimeInstance().format(used.timestamp);
		// A used slot takes three cells (number, description, DELETE) and an empty slot two
		// (number, "- START NEW GAME -"), so five slots with one used give 11 cells.
		assertEquals(List.of("1", date + " • 2nd Match Day", "DELETE", "2", "- START NEW GAME -", "3", "- START NEW GAME -", "4",
			"- START NEW GAME -", "5", "- START NEW GAME -"), cells(content(h)));
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", press(h, B));
	}

	@Test
	public void aNewLeagueInAnEmptySlotTakesTheTeamAndSettingsAndOpensTheHubAtTheFirstMatchDay() {
		Harness h = new Harness(1);
		slotList(h);
		press(h, DOWN); // the second slot
		assertEquals("[SELECT YOUR TEAM] focus: Select the country.", press(h, A));
		press(h, DOWN);
		press(h, DOWN);
		press(h, RIGHT); // the second team of the first division
		assertEquals("Kingsport City", menu(h).screens.teamSelectScreen.teamSelector.getSelected().name);
		assertEquals("[LEAGUE SETTINGS] focus: Select the strength of CPU controlled teams.", press(h, A));
		press(h, RIGHT); // CPU level one up
		// h.press without the extra second, so the loading label is read while the loading screen
		// is still up.
		h.press(1, A);
		assertEquals("Preparing League.\nPlease wait...", Harness.field(menu(h).screens.loadingScreen, "loadingLabel", Label.class).getText().toString());
		assertEquals("[LEAGUE » 1st MATCH DAY] focus: PLAY MATCH DAY", afterLoading(h));

		League league = league(h);
		assertEquals(1, league.userTeams.size());
		LeagueTeam user = league.userTeams.get(0);
		assertEquals("Kingsport City", user.name);
		assertEquals(6, league.table.teams.size()); // the team's division
		assertEquals(CpuLevel.HARD, league.settings.cpuLevel);
		// The welcome subtitle names the first opponent that the league works out.
		assertEquals("Welcome to the league! Your first opponent is: " + league.getOpponent(user).name, current(h).subtitle);
		// saved into the chosen slot: the slot list shows it at its first match day
		assertNull(slot(h, 0));
		assertEquals(0, slot(h, 1).round);
		File dir = menu(h).saveManager.championshipDir(1);
		// The four files saved into the slot's folder.
		for (String file : new String[] { "info", "settings", "teams", "players" })
			assertTrue(file, new File(dir, file).exists());
		// The settings file is libGDX JSON, read back here straight from the file.
		LeagueSettings saved = new com.badlogic.gdx.utils.Json().fromJson(LeagueSettings.class, new com.badlogic.gdx.files.FileHandle(new File(dir, "settings")));
		assertEquals(CpuLevel.HARD, saved.cpuLevel);
	}

	@Test
	public void aMatchDayPlaysTheUsersMatchThenTheOtherFixturesAndSavesTheTable() {
		Harness h = new Harness(1);
		newLeague(h, RIGHT, DOWN, RIGHT); // CPU level and goalie level one up
		League league = league(h);
		LeagueTeam user = league.userTeams.get(0);
		Fixture fixture = userFixture(league);
		// Side 0 is home and side 1 is away, the same order as the engine's team list.
		int side = fixture.homeTeam == user ? 0 : 1;

		while (!"PLAY MATCH DAY".equals(h.focused())) press(h, LEFT);
		assertTrue(h.screen(), press(h, A).startsWith("match "));
		MatchEngine engine = h.activity.app.engine;
		Team[] teams = engine.teams.teamList;
		assertSame(fixture.homeTeam, teams[0].tactics);
		assertSame(fixture.awayTeam, teams[1].tactics);
		// the pad plays the user's side
		assertEquals(1, teams[side].subRules.length);
		assertEquals("OUYA Game Controller 1", teams[side].subRules[0].player2.getName());
		assertEquals(0, teams[1 - side].subRules.length);
		// the league's settings, not the global ones, rule the match (LeagueSettings.apply through onStart)
		assertEquals(CpuLevel.HARD.value, GameConfig.cpuLevel, 0f);
		// The goalie level was raised one above NORMAL, and that level's profile friction appears
		// as airResistance.
		assertEquals(GoalieLevel.values()[GoalieLevel.NORMAL.ordinal() + 1].profile.friction, GameConfig.airResistance, 0f);
		assertEquals(MatchDuration._2X5.getSeconds(), GameConfig.defaultLimit, 0f); // the trial's duration
		h.seconds(2);
		engine.possessionTracker.sides[side].goals = 2; // the user's side leads 2:0 when the match ends
		engine.exit(true);
		h.seconds(1);

		assertEquals("[LEAGUE » 2nd MATCH DAY] focus: PLAY MATCH DAY", h.screen());
		assertEquals(1, league.currentRound);
		// Results are stored home first, so the 2 lands in whichever slot is the user's side.
		assertEquals(side == 0 ? 2 : 0, fixture.result.first.value);
		assertEquals(side == 0 ? 0 : 2, fixture.result.second.value);
		// A win is worth 3 points.
		assertEquals(3, user.tactics.points);
		for (Fixture played : league.schedule.getRounds().get(0).entries) assertTrue(played.hasResult());
		for (LeagueTeam team : league.table.teams) assertEquals(1, team.tactics.played);
		// Each neighbouring pair must compare strictly below zero, so the table is sorted with no
		// two teams tied.
		for (int i = 1; i < league.table.teams.size(); i++)
			assertTrue(new StandingsComparator().compare(league.table.teams.get(i - 1), league.table.teams.get(i)) < 0);
		// saved: three results, and the slot at its second match day
		assertEquals(3 * 6, new File(league.results.dir, "results").length());
		assertEquals(1, slot(h, 0).round);
		LeagueTeam next = league.getOpponent(user);
		// T.ordinal formats the places; the subtitle gives the user's place and the next opponent
		// with its place.
		assertEquals("Your current league position: " + com.ixtarix.soccer.i18n.T.ordinal(league.table.positionOf(user)) + " \u2022  Next opponent: "
			+ next.name + " (" + com.ixtarix.soccer.i18n.T.ordinal(league.table.positionOf(next)) + ")", current(h).subtitle);
	}

	/** From the hub, the menu item with the given text. */
	static String open(Harness h, String item) {
		// At most four RIGHT presses; the assert fails if the item never gets the focus.
		for (int i = 0; i < 4 && !item.equals(h.focused()); i++) press(h, RIGHT);
		assertEquals(item, h.focused());
		return press(h, A);
	}

	@Test
	public void tableShowsTheSortedStandingsWithTheUserHighlightedAndFixturesEveryMatchDayScrolledToTheLastPlayed() {
		Harness h = new Harness(1);
		League league = newLeague(h);
		playMatchDay(h);
		// After two played match days, the hub shows the third.
		assertEquals("[LEAGUE » 3rd MATCH DAY] focus: PLAY MATCH DAY", playMatchDay(h));

		assertEquals("[TABLE] focus: null", open(h, "TABLE"));
		List<String> cells = cells(content(h));
		// The first ten cells are the header row.
		assertEquals(List.of("POS", " ", "TEAM", "PL", "W", "D", "L", "F : A", "+/-", "PTS"), cells.subList(0, 10));
		com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle highlight = menu(h).getSkin().get("highlight",
			com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class);
		// Sorting a copy with the comparator must give the same order as the table's own list.
		List<LeagueTeam> order = new ArrayList<>(league.table.teams);
		order.sort(new StandingsComparator());
		assertEquals(order, league.table.teams);
		for (int row = 0; row < order.size(); row++) {
			LeagueTeam team = order.get(row);
			TeamStats stats = team.tactics;
			// Two games per team, with 3 points for a win and 1 for a draw.
			assertEquals(2, stats.played);
			assertEquals(2, stats.wins + stats.draws + stats.losses);
			assertEquals(3 * stats.wins + stats.draws, stats.points);
			// Row r occupies cells 10 + 10*r up to 20 + 10*r, after the ten header cells.
			assertEquals(List.of((row + 1) + ".", "kit", team.name, "2", "" + stats.wins, "" + stats.draws, "" + stats.losses,
				stats.goalsFor + " : " + stats.goalsAgainst, "" + (stats.goalsFor - stats.goalsAgainst), "" + stats.points),
				cells.subList(10 + 10 * row, 20 + 10 * row));
			// Cell 12 + 10*row is the team-name cell, the third of its row, and it uses the
			// highlight style exactly when the team is the user's.
			Label name = (Label) content(h).getCells().get(12 + 10 * row).getActor();
			assertEquals(team.name, team.home, name.getStyle() == highlight);
		}
		assertEquals("[LEAGUE » 3rd MATCH DAY] focus: PLAY MATCH DAY", press(h, B));

		assertEquals("[FIXTURES] focus: null", open(h, "FIXTURES"));
		cells = cells(content(h));
		List<Matchday> rounds = league.schedule.getRounds();
		// Ten match days of three fixtures each: one header cell plus five cells per fixture gives
		// 10 + 10*3*5 = 160 cells, which the final count check confirms.
		assertEquals(10, rounds.size());
		int at = 0;
		for (Matchday round : rounds) {
			assertEquals("Match Day " + (round.index + 1), cells.get(at++));
			for (Fixture fixture : round.entries) {
				// The first two days have been played and show their scores; later days show
				// dashes.
				String home = round.index < 2 ? "" + fixture.result.first.value : "-";
				String away = round.index < 2 ? "" + fixture.result.second.value : "-";
				assertEquals(List.of(fixture.homeTeam.name, home, " : ", away, fixture.awayTeam.name), cells.subList(at, at + 5));
				at += 5;
			}
		}
		assertEquals(cells.size(), at);
		// scrolled so that the last played (second) match day's header is at the top of the view
		Table content = content(h);
		// Day 2's header is cell 1 + 3*5 = 16: day 1's header followed by its three five-cell
		// fixtures.
		Label day1 = (Label) content.getCells().get(0).getActor(), day2 = (Label) content.getCells().get(1 + 3 * 5).getActor();
		float scrollY = menu(h).getStage().getScrollPane().getScrollY();
		// scrollY counts from the top, so a header's distance from the content's top is the height
		// minus its y minus its own height; day 2's header must sit at scrollY within a pixel, and
		// day 1's above it.
		assertEquals(content.getHeight() - day2.getY() - day2.getHeight(), scrollY, 1f);
		assertTrue(content.getHeight() - day1.getY() - day1.getHeight() < scrollY);
		assertEquals("[LEAGUE » 3rd MATCH DAY] focus: PLAY MATCH DAY", press(h, B));
	}

	@Test
	public void leagueOptionsEditTheRunningLeaguesSettingsAndSaveThem() {
		Harness h = new Harness(1);
		League league = newLeague(h);
		assertEquals("[LEAGUE SETTINGS] focus: Select the strength of CPU controlled teams.", open(h, "OPTIONS"));
		press(h, LEFT); // CPU level one down
		assertEquals("[LEAGUE » 1st MATCH DAY] focus: PLAY MATCH DAY", press(h, B)); // B keeps the change
		assertEquals(CpuLevel.EASY, league.settings.cpuLevel);
		// The settings file in the league's folder is read back to confirm the change was saved.
		LeagueSettings saved = new com.badlogic.gdx.utils.Json().fromJson(LeagueSettings.class,
			new com.badlogic.gdx.files.FileHandle(new File(league.results.dir, "settings")));
		assertEquals(CpuLevel.EASY, saved.cpuLevel);
	}

	@Test
	public void aSlotSavedByOneStartIsLoadedByTheNextWithTheSameTableAndMatchDay() {
		Harness first = new Harness(1);
		League league = newLeague(first, LEFT); // CPU level one down
		playMatchDay(first);
		List<String> table = new ArrayList<>();
		// Each team becomes one string, so the whole table, order included, compares in a single
		// assert.
		for (LeagueTeam team : league.table.teams)
			table.add(team.name + " " + team.tactics.played + " " + team.tactics.goalsFor + ":" + team.tactics.goalsAgainst + " " + team.tactics.points);

		// A second Harness starts the activity again, and the slot saved by the first is still
		// there.
		Harness next = new Harness(1);
		slotList(next);
		// A on the filled first slot loads it.
		press(next, A);
		assertEquals("[LEAGUE » 2nd MATCH DAY] focus: PLAY MATCH DAY", afterLoading(next));
		League loaded = league(next);
		List<String> loadedTable = new ArrayList<>();
		for (LeagueTeam team : loaded.table.teams)
			loadedTable.add(team.name + " " + team.tactics.played + " " + team.tactics.goalsFor + ":" + team.tactics.goalsAgainst + " " + team.tactics.points);
		assertEquals(table, loadedTable);
		assertEquals(1, loaded.currentRound);
		assertEquals(league.userTeams.get(0).name, loaded.userTeams.get(0).name);
		assertEquals(CpuLevel.EASY, loaded.settings.cpuLevel);
		// The first three fixtures make up the first match day, whose results must survive the
		// reload.
		for (int i = 0; i < 3; i++)
			assertEquals(league.schedule.fixtures.get(i).result.first.value, loaded.schedule.fixtures.get(i).result.first.value);
		assertEquals("[FIXTURES] focus: null", open(next, "FIXTURES"));
		// Cell 2 of the fixtures list is the first fixture's home score, after the day header and
		// the home team's name.
		assertEquals("" + loaded.schedule.fixtures.get(0).result.first.value, cells(content(next)).get(2));
	}

	@Test
	public void deleteAsksAndYesEmptiesTheSlotWhileNoKeepsIt() {
		Harness h = new Harness(1);
		newLeague(h);
		press(h, B);
		slotList(h);
		// Cell 1 is slot 1's description, which the confirm question quotes.
		String saved = cells(content(h)).get(1);
		press(h, RIGHT);
		assertEquals("DELETES the save game. Use this to start a new game in the given slot.", h.focused());
		press(h, A);
		String question = "Really delete save game #1 '" + saved + "'?";
		assertTrue(current(h) instanceof ConfirmDialog);
		assertEquals(question, Harness.field(current(h), "message", String.class));
		press(h, B); // NO
		assertEquals("LEAGUE » SELECT SAVE GAME SLOT", h.title());
		// NO keeps the slot.
		assertNotNull(slot(h, 0));
		press(h, RIGHT);
		press(h, A);
		press(h, A); // YES
		assertEquals("LEAGUE » SELECT SAVE GAME SLOT", h.title());
		assertNull(slot(h, 0));
		// YES removes the slot's folder entirely.
		assertFalse(menu(h).saveManager.championshipDir(0).exists());
		assertEquals("- START NEW GAME -", cells(content(h)).get(1));
	}

	@Test
	public void theTrialRefusesMatchDaysAfterTheFifthWithItsMessage() {
		Harness h = new Harness(1);
		assertTrue(h.activity.app.engine.settings.available); // the trial edition
		League league = newLeague(h);
		// Five played match days take the hub's title from the 2nd to the 6th match day.
		for (int day = 2; day <= 6; day++)
			assertEquals("[LEAGUE » " + com.ixtarix.soccer.i18n.T.ordinal(day) + " MATCH DAY] focus: PLAY MATCH DAY", playMatchDay(h));
		// Five rounds are saved as played.
		assertEquals(5, slot(h, 0).round);

		// A on the sixth match day shows the trial message instead of starting a match.
		press(h, A);
		assertNull(h.activity.app.engine.currentMatch);
		assertTrue(current(h) instanceof MessageScreen);
		assertEquals("NATURAL SOCCER IS FREE-TO-TRY\n\n"
			+ "During the trial period, you can only play the first five match days.\n"
			+ "Please purchase the full version from the main menu to continue your league.", Harness.field(current(h), "message", String.class));
		assertEquals("[LEAGUE » 6th MATCH DAY] focus: PLAY MATCH DAY", press(h, A)); // OK
		// currentRound 5 is the sixth match day, still unplayed.
		assertEquals(5, league.currentRound);
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", press(h, B)); // QUIT
		assertNull(menu(h).matchState);
	}
}
