/*
 * Checks the rules league mode rests on, apart from the menu walk in LeagueTest: the standings
 * order on bare LeagueTeam objects, the end of a season and its placing texts, a quit match that
 * leaves the league unchanged, a trial match handing its score over at the final whistle, the
 * short simulated match, and two menu paths including a failed delete. Most tests create a league
 * through LeagueTest.newLeague and then either press buttons or set league state directly and pass
 * results to the league menu's onEvent. beforeTheLastRound fills in results so the end of a season
 * is reached without playing each day.
 */
package com.ixtarix.NaturalSoccer;

import static com.ixtarix.NaturalSoccer.LeagueTest.A;
import static com.ixtarix.NaturalSoccer.LeagueTest.B;
import static com.ixtarix.NaturalSoccer.LeagueTest.DOWN;
import static com.ixtarix.NaturalSoccer.LeagueTest.UP;
import static com.ixtarix.NaturalSoccer.LeagueTest.afterLoading;
import static com.ixtarix.NaturalSoccer.LeagueTest.cells;
import static com.ixtarix.NaturalSoccer.LeagueTest.current;
import static com.ixtarix.NaturalSoccer.LeagueTest.menu;
import static com.ixtarix.NaturalSoccer.LeagueTest.newLeague;
import static com.ixtarix.NaturalSoccer.LeagueTest.open;
import static com.ixtarix.NaturalSoccer.LeagueTest.press;
import static com.ixtarix.NaturalSoccer.LeagueTest.slot;
import static com.ixtarix.NaturalSoccer.LeagueTest.slotList;
import static com.ixtarix.NaturalSoccer.LeagueTest.userFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules and error paths league mode rests on. */
@RunWith(RobolectricTestRunner.class)
public class LeagueRulesTest {
	/**
	 * Fills in only the fields the comparator reads: name, points, goals for and goals against.
	 */
	private static LeagueTeam team(String name, int points, int goalsFor, int goalsAgainst) {
		LeagueTeam team = new LeagueTeam();
		team.name = name;
		team.tactics.points = points;
		team.tactics.goalsFor = goalsFor;
		team.tactics.goalsAgainst = goalsAgainst;
		return team;
	}

	@Test
	public void theTableSortsByPointsThenGoalDifferenceThenGoalsThenName() {
		// Eta leads with 6 points. Among the 4-point teams, Delta has the best goal difference
		// (+2); Gamma, Alpha and Beta are all level at 0, and Gamma's 5 goals put it ahead of
		// Alpha and Beta with 2. Alpha and Beta are equal in everything but name and sort
		// alphabetically, and Zeta with 3 points is last.
		List<LeagueTeam> teams = new ArrayList<>(List.of(team("Zeta", 3, 1, 5), team("Beta", 4, 2, 2), team("Alpha", 4, 2, 2),
			team("Gamma", 4, 5, 5), team("Delta", 4, 3, 1), team("Eta", 6, 0, 4)));
		teams.sort(new StandingsComparator());
		List<String> names = new ArrayList<>();
		for (LeagueTeam team : teams) names.add(team.name);
		assertEquals(List.of("Eta", "Delta", "Gamma", "Alpha", "Beta", "Zeta"), names);
	}

	/**
	 * The results of every match day before the last, as if played, and the last match day current: the
	 * trial edition keeps a test from playing past the fifth, so the season's end is tested on its own.
	 */
	private static void beforeTheLastRound(League league) {
		List<Matchday> rounds = league.schedule.getRounds();
		// Fills every round from the current one up to, but not including, the last. A side with
		// home set scores 3 and any other side scores 1, so the user's team wins each of these 3:1
		// and all other fixtures end 1:1.
		for (Matchday round : rounds.subList(league.currentRound, rounds.size() - 1))
			for (Fixture fixture : round.entries) league.applyResult(fixture, new Scoreline(fixture.homeTeam.home ? 3 : 1, fixture.awayTeam.home ? 3 : 1), true);
		// The last round becomes current, with none of its results yet.
		league.currentRound = rounds.size() - 1;
		// The table is sorted again after the direct applyResult calls, before positionOf reads
		// it.
		league.table.sorted();
	}

	@Test
	public void theLastRoundsResultEndsTheSeasonWithThePlacingAndOkReturnsToTheFinishedHub() {
		Harness h = new Harness(1);
		League league = newLeague(h);
		beforeTheLastRound(league);
		// With the last round current but not yet played, the season is not over.
		assertFalse(league.isFinalRound());
		LeagueTeam user = league.userTeams.get(0);
		Fixture last = userFixture(league);
		Tally result = new Tally();
		// The user's side gets 1 goal and the other side 0 whichever side the user plays, so the
		// last match is always a 1:0 win for the user.
		result.bounds.first = last.homeTeam == user ? 1 : 0;
		result.bounds.second = last.homeTeam == user ? 0 : 1;
		// the result of the user's last match, as the engine hands it to the hub at the end of the match
		menu(h).screens.gameScreens.leagueMenu.onEvent(last, result);
		h.seconds(1);

		assertTrue(league.isFinalRound());
		assertEquals(1, league.table.positionOf(user)); // every match won
		assertEquals("LEAGUE OVER", h.title());
		LeagueOverScreen over = menu(h).screens.gameScreens.leagueOverScreen;
		assertSame(over, current(h));
		assertEquals(1, over.place);
		assertEquals("CONGRATULATIONS!\n\nYOU'VE WON THE CHAMPIONSHIP!", overText(h));
		assertTrue(confetti(h)); // the winner's confetti
		// A slot round equal to totalRounds is how the slot list sees a finished league.
		assertEquals(league.rules.totalRounds(), slot(h, 0).round); // saved as finished

		h.seconds(1); // OK answers after the screen's first second
		// B answers as OK on the season-end screen and leads to the finished hub.
		assertEquals("[LEAGUE » FINISHED] focus: PLAY MATCH DAY", press(h, B)); // OK
		assertEquals("CONGRATULATIONS! YOU WON THE CHAMPIONSHIP!", current(h).subtitle);
		press(h, A); // PLAY on a finished league shows the placing again
		assertSame(over, current(h));
		h.seconds(1);
		press(h, B);
		// From the finished hub, B quits to the main menu, and the menu no longer holds the
		// league.
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", press(h, B)); // QUIT
		assertNull(menu(h).matchState);
	}

	@Test
	public void theSeasonEndScreenAndTheFinishedHubTellEachPlacing() {
		Harness h = new Harness(1);
		League league = newLeague(h);
		beforeTheLastRound(league);
		// Setting currentRound to totalRounds, one past the last round's index, makes the league
		// count as finished without the last round being played.
		league.currentRound = league.rules.totalRounds();
		LeagueTeam user = league.userTeams.get(0);
		String[] over = { "WELL DONE!\n\nIT'S THE SECOND PLACE!", "GOOD JOB!\n\nYOU FINISHED 3RD!", "YOU FINISHED 4th\nBETTER LUCK NEXT TIME!" };
		String[] hub = { "Well done, you finished 2nd! Now go for gold!", "Nice job, you finished 3rd! Better luck next time!", "You finished 4th" };
		for (int place = 2; place <= 4; place++) {
			// the other teams 100, 90, 80, ... points, the user's team between the (place-1)th and the place-th
			int points = 100;
			for (LeagueTeam team : league.table.teams)
				if (team != user) team.tactics.points = (points -= 10) + 10;
			user.tactics.points = 100 - 10 * (place - 2) - 5;
			league.table.sorted();
			assertEquals(place, league.table.positionOf(user));
			press(h, A); // PLAY on the finished league
			assertEquals("LEAGUE OVER", h.title());
			assertEquals(over[place - 2], overText(h));
			// Confetti appears only for first place.
			assertFalse(confetti(h));
			h.seconds(1);
			assertEquals("[LEAGUE » FINISHED] focus: PLAY MATCH DAY", press(h, B));
			assertEquals(hub[place - 2], current(h).subtitle);
		}
	}

	private static Stack overStack(Harness h) {
		// The season-end screen's content table holds a Stack in its first cell; the text label
		// and, for the winner, the confetti widget are among its children.
		return (Stack) ((Table) menu(h).getStage().getContentGroup()).getCells().get(0).getActor();
	}

	private static String overText(Harness h) {
		for (Actor actor : overStack(h).getChildren())
			if (actor instanceof Label) return ((Label) actor).getText().toString();
		return null;
	}

	private static boolean confetti(Harness h) {
		for (Actor actor : overStack(h).getChildren())
			if (actor instanceof ConfettiWidget) return true;
		return false;
	}

	@Test
	public void aMatchQuitBeforeItsEndGivesNoResultAndKeepsTheMatchDay() {
		Harness h = new Harness(1);
		League league = newLeague(h);
		assertTrue(h.screen(), press(h, A).startsWith("match "));
		h.seconds(2);
		new QuitConfirmAction(menu(h)).run(); // the pause menu's QUIT, confirmed
		h.seconds(1);
		// Quitting leads back to the hub of the first match day.
		assertEquals("[LEAGUE » 1st MATCH DAY] focus: PLAY MATCH DAY", h.screen());
		assertEquals(0, league.currentRound);
		// Nothing is recorded: no team has played, the league's folder holds no results file, and
		// the slot still stands at round 0.
		for (LeagueTeam team : league.table.teams) assertEquals(0, team.tactics.played);
		assertFalse(new File(league.results.dir, "results").exists());
		assertEquals(0, slot(h, 0).round);
	}

	@Test
	public void aTrialMatchPlayedToItsEndHandsItsScoreToTheLeagueAtTheFinalWhistle() {
		Harness h = new Harness(1);
		League league = newLeague(h);
		Fixture fixture = userFixture(league);
		assertTrue(h.screen(), press(h, A).startsWith("match "));
		MatchEngine engine = h.activity.app.engine;
		// the pad shoots (and leaves the replays) every two seconds until the trial's end: time, or three goals
		for (int frame = 0; frame < 80000 && !engine.matchStats.isGameOver(); frame++) {
			h.frame();
			// Pad 1 presses B every 120 frames, that is every two seconds.
			if (frame % 120 == 0) h.press(1, B);
		}
		assertTrue(h.screen(), engine.matchStats.isGameOver());
		// The goals are read while the match still exists, before the presses below end it.
		int home = engine.possessionTracker.sides[0].goals, away = engine.possessionTracker.sides[1].goals;
		String screen = null;
		// At most ten presses; the loop stops once the match is gone, and screen keeps the last
		// shown string.
		for (int i = 0; i < 10 && engine.currentMatch != null; i++) screen = press(h, A); // O ends the final whistle's break
		assertEquals("[LEAGUE » 2nd MATCH DAY] focus: PLAY MATCH DAY", screen);
		// The fixture's result matches the match's score, with the home side first.
		assertEquals(home, fixture.result.first.value);
		assertEquals(away, fixture.result.second.value);
		assertEquals(1, league.currentRound);
		assertEquals(1, slot(h, 0).round);
	}

	@Test
	public void theSimulatedWalkTakesAStepAMinuteSoAShortMatchEndsGoalless() {
		Harness h = new Harness(1);
		League league = newLeague(h);
		// 2 x 3 minutes: six steps, and a goal takes ten net steps one way
		league.settings.matchSettings.duration = MatchDuration._2X3; // as the full edition may set it
		// Two match days: the user's fixture gets a new Tally, and every other fixture of the day
		// must come out 0:0.
		for (int day = 0; day < 2; day++) {
			Fixture played = userFixture(league);
			menu(h).screens.gameScreens.leagueMenu.onEvent(played, new Tally());
			h.seconds(1);
			for (Fixture fixture : league.schedule.getRounds().get(day).entries) {
				assertTrue(fixture.hasResult());
				if (fixture != played) assertEquals(0, fixture.result.first.value + fixture.result.second.value);
			}
		}
	}

	@Test
	public void backFromTheTeamPickLeavesTheNewLeagueFlowSoALoadedLeaguesOptionsReturnToItsHub() {
		Harness h = new Harness(1);
		// B from the new league's hub goes to the main menu, and the first slot stays filled.
		newLeague(h);
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", press(h, B));
		slotList(h);
		press(h, DOWN); // the second slot, empty
		assertEquals("[SELECT YOUR TEAM] focus: Select the country.", press(h, A));
		// B from the team pick returns to the slot list, and the second slot is still empty.
		press(h, B);
		assertEquals("LEAGUE » SELECT SAVE GAME SLOT", h.title());
		assertEquals("- START NEW GAME -", cells(LeagueTest.content(h)).get(4));
		press(h, UP);
		// Loads the saved league; after that, OPTIONS followed by B must come back to this
		// league's hub.
		press(h, A); // the first slot, filled
		assertEquals("[LEAGUE » 1st MATCH DAY] focus: PLAY MATCH DAY", afterLoading(h));
		assertEquals("[LEAGUE SETTINGS] focus: Select the strength of CPU controlled teams.", open(h, "OPTIONS"));
		assertEquals("[LEAGUE » 1st MATCH DAY] focus: PLAY MATCH DAY", press(h, B));
	}

	@Test
	public void aDeleteThatFailsShowsItsErrorAndLeadsBackToTheSlotList() {
		Harness h = new Harness(1);
		League league = newLeague(h);
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", press(h, B));
		// a folder with a file in it, which the slot's delete does not remove
		assertTrue(new File(league.results.dir, "kept").mkdir());
		try {
			assertTrue(new File(league.results.dir, "kept/file").createNewFile());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		slotList(h);
		// RIGHT moves focus to the first slot's DELETE button.
		press(h, LeagueTest.RIGHT);
		press(h, A); // DELETE
		press(h, A); // YES
		// The failed delete shows a MessageScreen whose message carries the error text.
		assertTrue(current(h) instanceof MessageScreen);
		assertEquals("INTERNAL ERROR\n\nSorry, could not delete given slot: Could not delete existing save game.\n\n"
			+ "If this problem persists, please contact our support at support@game.example", Harness.field(current(h), "message", String.class));
		// OK on the error message returns to the slot list.
		press(h, A); // OK
		assertEquals("LEAGUE » SELECT SAVE GAME SLOT", h.title());
	}
}
