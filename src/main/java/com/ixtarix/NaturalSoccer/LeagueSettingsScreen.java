/*
 * Edits a league's CPU level, goalie level, match duration and pitch profile through four option
 * rows. handleEvent copies the current settings object into the rows. canConfirm copies the rows
 * back and writes them to disk when that object belongs to the active match state. The settings
 * field must be assigned before the screen is shown.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.io.IOException;
import java.util.ArrayList;

public final class LeagueSettingsScreen extends OptionsMenu<Object> {

	/**
	 * Compared by reference with the active match state's settings to tell whether it belongs to a
	 * saved league.
	 */
	public LeagueSettings settings;
	private Table contentTable = new Table();
	private OptionsRow<GoalieLevel> goalieLevelSelector;
	private OptionsRow<CpuLevel> cpuLevelSelector;
	private OptionsRow<MatchDuration> durationSelector;
	private OptionsRow<PitchProfile> pitchProfileSelector;

	public LeagueSettingsScreen(final MainMenuScreen game)
	{
		super(game);

		final MenuTable menu = new MenuTable(game.getStage());
		contentTable.add(menu);

		rows = new ArrayList<Actor>();
		rows.add(cpuLevelSelector = menu.addItem(cpuLevel));
		rows.add(goalieLevelSelector = menu.addItem(goalieLevel));
		rows.add(durationSelector = menu.addItem(matchDuration));
		rows.add(pitchProfileSelector = menu.addItem(pitch));
	}

	@Override
	public final void handleEvent(final OptionsStage stage, final Object data)
	{
		stage.setTitle("LEAGUE SETTINGS");
		stage.setScrollContent(contentTable);
		stage.setItems(rows);
		// A league still being set up gets OK on A and Cancel on B; a saved league only confirms,
		// bound to B.
		if (isUnsavedLeague()) {
			stage.setButton(PadButton.A, okAction);
			stage.setButton(PadButton.B, cancelAction);
		} else {
			stage.setButton(PadButton.B, okAction);
		}

		// Initialize values.
		cpuLevelSelector.setSelected(settings.cpuLevel);
		goalieLevelSelector.setSelected(settings.goalieLevel);
		durationSelector.setSelected(settings.matchSettings.duration);
		pitchProfileSelector.setSelected(settings.matchSettings.pitchProfile);
	}

	@Override
	protected final boolean canConfirm()
	{
		settings.cpuLevel = cpuLevelSelector.getSelected();
		settings.goalieLevel = goalieLevelSelector.getSelected();
		settings.matchSettings.duration = durationSelector.getSelected();
		settings.matchSettings.pitchProfile = pitchProfileSelector.getSelected();

		// A league that is not yet saved keeps the values in memory only; confirming never fails,
		// so this always returns true.
		if (!isUnsavedLeague()) {
			try {
				owner.matchState.results.saveSettings();
			} catch (final IOException e) {
				Tracker.getInstance().getActive();
			}
		}

		return true;
	}

	private boolean isUnsavedLeague() {
		return owner.matchState == null || settings != owner.matchState.settings;
	}
	@Override
	public final void update(final float delta)
	{
		// Runs every update, so the duration row's disabled state follows this flag whenever it
		// changes.
		final boolean unlocked = owner.game.engine.settings.available;
		durationSelector.setRowDisabled(unlocked);
	}
}
