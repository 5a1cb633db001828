/*
 * Lists every slot the save manager returns, with a numbered button for each and a red delete
 * button for each filled one. Null entries are empty slots and show a start-new-game label. Each
 * button's listener holds this screen, the slot and its zero-based index. The shared
 * saveSlotHandler receives that index when a new league is started.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ixtarix.soccer.i18n.T;

import java.text.DateFormat;

/**
 * Shows all available save game slots. The user chooses one.
 */
public final class SaveSlotScreen extends DialogScreen {

	/**
	 * One formatter shared by all instances, using the default locale's date and time style.
	 */
	private static final DateFormat dateFormat = DateFormat.getDateTimeInstance();

	/**
	 * One step reused for every empty slot; SaveSlotClickListener sets its slotIndex before
	 * showing it.
	 */
	final LeagueStep saveSlotHandler;

	public SaveSlotScreen(final MainMenuScreen owner) {
		super(owner);
		saveSlotHandler = new LeagueStep(owner);
	}

	@Override
	public final void handleEvent(final OptionsStage stage, final Object data) {
		subtitle = "Please select save game slot. Your progress will automatically be saved in the chosen slot. Choose 'DELETE' on an existing slot to DELETE THE EXISTING SAVE GAME and start a new league.";
		final Skin skin = stage.getSkin();
		final Table table = new Table(skin);
		table.defaults().fill().space(16, 4, 16, 4);

		int index = 0;
		for (final ChampionshipInfo saveSlot : owner.saveManager.loadChampionships()) {
			final String text;
			if (saveSlot == null) {
				text = "- START NEW GAME -";
			} else {
				// The displayed match day is round + 1.
				text = dateFormat.format(saveSlot.timestamp) + " • " + T.ordinal(saveSlot.round + 1) + " Match Day";
			}

			final FocusableTextButton btn = new FocusableTextButton(stage, text, skin, "default-btn");
			// The label is one-based while the listeners get the zero-based index. After index++,
			// the delete button uses index-1, so slot 0 shows "1" and both of its buttons get 0.
			table.add("" + (index+1));
			btn.addListener(new SaveSlotClickListener(this, saveSlot, index++));
			table.add(btn);
			stage.addItem((Actor) btn);

			if (saveSlot != null) {
				final FocusableTextButton deleteBtn = new FocusableTextButton(stage, "DELETE", skin, "default-btn");
				deleteBtn.setHelpText("DELETES the save game. Use this to start a new game in the given slot.");
				deleteBtn.addListener(new DeleteSlotClickListener(this, saveSlot, text, index-1));
				stage.addItem((Actor) deleteBtn);
				deleteBtn.setColor(Color.RED);
				table.add(deleteBtn);
			}
			table.row();
		}

		stage.setTitle("LEAGUE » SELECT SAVE GAME SLOT");
		table.setFillParent(true);
		stage.setScrollContent(table);
		// Select is bound to A only when no game is running, while B always closes.
		if (!isGameRunning()) {
			stage.setButton(PadButton.A, selectAction);
		}
		stage.setButton(PadButton.B, closeAction);
	}
}
