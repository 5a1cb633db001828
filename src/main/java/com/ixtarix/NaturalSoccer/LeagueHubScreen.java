/*
 * League hub screen. handleEvent builds the title, the button bindings and a news line from the
 * table. playMatchDay starts the user's fixture, or shows the trial message, or opens the
 * league-over screen after the last round. onEvent runs after a match: it records the result,
 * simulates every other unplayed fixture of the match day with a random walk, sorts the table,
 * advances the round, saves, and returns to this screen or to the league-over screen.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ixtarix.soccer.i18n.T;

import java.io.IOException;
import java.util.Collections;
import java.util.Random;

public final class LeagueHubScreen extends DialogScreen implements StateListener {
	public LeagueHubScreen(MainMenuScreen owner) {
		super(owner);

		// Create context-focused menu
		final OptionsStage ui = owner.getStage();
		// The play button is kept apart from actors, so it is not one of the indexed menu items
		// below.
		CircleLabel playCircle = new CircleLabel("PLAY\nMATCH DAY", owner.getSkin());
		menuGroup.addActor(playCircle);
		playButton = playCircle;
		// The play button's listener gets this screen, so it can reach playMatchDay.
		playButton.addListener(new PlayButtonListener(this));
		int ix = 0;
		// Array order must match the case numbers in MenuItemListener: 0 table, 1 fixtures, 2
		// options.
		for (final String text : new String[] {
				"TABLE", "FIXTURES", "OPTIONS",
		}) {
			CircleLabel item = new CircleLabel(text, ui.getSkin());
			menuGroup.addActor(item);
			rows.add(item);
			// Each listener receives the item's index, which picks its action.
			item.addListener(new MenuItemListener(ix, owner));
			ix++;
		}

		// Create layout table
		layoutTable = new Table(ui.getSkin());
		layoutTable.setFillParent(true);
		layoutTable.add(menuGroup).expand().fill();
		// Bound to B at the end of handleEvent.
		backdropScreen = new QuitMenuItem(owner);
	}

	protected final void playMatchDay() {
		final League state = owner.matchState;
		// The final round opens the league-over screen instead of starting a match.
		if (!state.isFinalRound()) {
			// Check if trial already over
			if (owner.game.engine.settings.available && state.getCurrentMatchday().index > 4) {
				// Reached when settings.available is true and the match-day index is above 4, that
				// is from index 5, the sixth match day; the message is shown and no match starts.
				owner.showScreen(
						owner.screens.messageScreen.setMessage(
						"NATURAL SOCCER IS FREE-TO-TRY\n\n" +
						"During the trial period, you can only play the first five match days.\n" +
						"Please purchase the full version from the main menu to continue your league.",
						this,
						null));
				return;
			}

			// Workaround to get player to kick-off immediately
			for (Fixture fx : state.getCurrentMatchday().entries) {
				// Only the first fixture with a home-flagged team is started; the break stops the
				// search.
				if (fx.homeTeam.home || fx.awayTeam.home) {
					// Determine which team the player is in
					TeamSide side = fx.homeTeam.home ? TeamSide.HOME : TeamSide.AWAY;

					// Use last known controller otherwise just the first one
					Gamepad controller = owner.getFocusNavigator().selectedPlayer;
					if (controller == null) {
						// If no controller was focused, at least one input must exist, or next()
						// throws.
						controller = ControllerManager.getInstance().getInputs().iterator().next();
					}

					// Setup new controller position and then start game
					owner.game.teamAssignment.assignTeams(Collections.singletonMap(controller, side));
					// The match starts through the fade, with the chosen fixture handed to the
					// runnable.
					owner.fadeOut(new StartLeagueMatchRunnable(this, fx));
					break;
				}
			}
		} else {
			LeagueOverScreen screen = owner.screens.gameScreens.leagueOverScreen;
			screen.place = getPlayerPosition();
			owner.showScreen(screen);
		}
	}

	private int getPlayerPosition() {
		// Only the first user team is ranked.
		LeagueTeam team = owner.matchState.userTeams.get(0);
		return owner.matchState.table.positionOf(team);
	}

	private PurchaseCallback backdropScreen;
	private Table layoutTable;
	private CircleLabel playButton;
	/**
	 * Reused on every show; it is cleared before the news line is built.
	 */
	private com.badlogic.gdx.utils.StringBuilder summaryText = new com.badlogic.gdx.utils.StringBuilder();
	private StaggeredLayoutGroup menuGroup = new StaggeredLayoutGroup();

	@Override
	public final void handleEvent(OptionsStage managedObject, Object context) {
		// Determine active humans
		final League state = owner.matchState;
		LeagueTeam player = state.userTeams.get(0);

		// General information
		boolean finishedLeague = state.isFinalRound();
		StringBuilder header = new StringBuilder("LEAGUE \u00bb ");
		if (finishedLeague) header.append("FINISHED");
		else header.append(T.ordinal(state.getCurrentMatchday().index + 1)).append(" MATCH DAY");
		managedObject.setTitle(header.toString());

		// Refresh buttons
		managedObject.setButton(PadButton.B, closeAction);
		managedObject.setScrollContent(layoutTable);
		managedObject.addActors(menuGroup.getChildren().items);
		if (!isGameRunning()) managedObject.setButton(PadButton.A, selectAction);
		managedObject.setButton(PadButton.B, backdropScreen);

		// News information
		summaryText.setLength(0);
		// Only the first user team is used for the news line.
		int position = state.table.positionOf(player);
		if (!finishedLeague) {
			LeagueTeam opponent = state.getOpponent(player);
			// Match-day index 0 shows the welcome text and no league position.
			if (state.getCurrentMatchday().index == 0) {
				summaryText.append("Welcome to the league! Your first opponent is: ");
				summaryText.append(opponent.name);
			} else {
				summaryText.append("Your current league position: ");
				summaryText.append(T.ordinal(position));
				summaryText.append(" \u2022 ");
				summaryText.append(" Next opponent: " + opponent.name);
				summaryText.append(" (");
				summaryText.append(T.ordinal(state.table.positionOf(opponent)));
				summaryText.append(")");
			}
		} else switch (position) {
			case 1:  summaryText.append("CONGRATULATIONS! YOU WON THE CHAMPIONSHIP!"); break;
			case 2:  summaryText.append("Well done, you finished 2nd! Now go for gold!"); break;
			case 3:  summaryText.append("Nice job, you finished 3rd! Better luck next time!"); break;
			// Places from 4th downwards share this line, with the ordinal of the position.
			default: summaryText.append("You finished ") .append(T.ordinal(position));
		}
		subtitle = summaryText.toString();
	}

	@Override
	public final void onEvent(Endpoints source, Tally endResult) {
		// A null result skips scoring and only returns to a screen.
		if (endResult != null) {
			// The source must be the Fixture that was just played.
			final Fixture played = (Fixture) source;
			// The played fixture's result is recorded before the loop, so hasResult skips it
			// there.
			owner.matchState.applyResult(played, new Scoreline(endResult.bounds.first, endResult.bounds.second), true);

			// Randomly simulate every other match that hasn't been played already
			final League league = owner.matchState;
			for (final Fixture game : league.getCurrentMatchday().entries) {
				if (game.hasResult()) continue;

				// The doubled value is halved again in the loop, so the walk runs getSteps()
				// times.
				int playSlots = league.settings.matchSettings.duration.getSteps() << 1;
				Tally subResult = new Tally();
				DatabaseEntry home = game.home();
				DatabaseEntry away = game.away();
				// The age of each entry serves as its strength in the walk.
				int weight = home.age + away.age;
				int drawHome = 0;
				int drawAway = 0;
				int last = 0;
				// A new Random is made for each simulated fixture.
				Random random = new Random();
				// Random walk: ten net steps towards one side score a goal for that side
				for (int nxt = 0; nxt < playSlots / 2; nxt++) {
					// nextInt(weight - 1) yields 0 to weight-2, so combined strength must be at
					// least 2. Home 60 and away 40 give a home step chance of 60/99.
					if ((random.nextInt(weight - 1) < home.age)) {
						// The walk is shared and resets after each goal. Over 90 steps one side
						// can score at most 9.
						if (++last == +10) { drawHome++; last = 0; }
					} else if (--last == -10) { drawAway++; last = 0; }
				}
				subResult.bounds.first = drawHome;
				subResult.bounds.second = drawAway;

				// The simulated score goes through the same applyResult call as the real match.
				league.applyResult(game, new Scoreline(subResult.bounds.first.intValue(), subResult.bounds.second.intValue()), true);
			}

			// Correct ordering of table
			league.table.sorted();

			// Increase league by one round
			league.currentRound++;

			// Save league results
			try {
				// The round is advanced before saving, so the saved state already includes the new
				// round.
				owner.matchState.results.saveInfo();
			} catch (IOException e) {
				// A failed save only calls the tracker; the results and round advance stay in
				// memory.
				Tracker.getInstance().getActive();
			}
		}

		// If this is the last game, show final table
		owner.clearScreen();
		DialogScreen screen = this;
		// Checked after currentRound was advanced, so finishing the last round goes straight to
		// the league-over screen.
		if (owner.matchState.isFinalRound()) {
			LeagueOverScreen end = owner.screens.gameScreens.leagueOverScreen;
			end.place = getPlayerPosition();
			screen = end;
		}
		owner.showScreen(screen);
	}

	@Override
	public final void onStart() {
		// The league's match settings are applied to the engine when the match starts.
		owner.matchState.settings.apply(owner.game.engine);
	}
}
