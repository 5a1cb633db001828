/*
 * Handles a click on one save slot. An empty slot opens the new-league step for this index, and a
 * filled slot is loaded behind a loading screen.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SaveSlotClickListener extends ClickListener {
	 SaveSlotScreen screen;
	private final ChampionshipInfo slot;
	private final int slotIndex;

	SaveSlotClickListener(final SaveSlotScreen screen, final ChampionshipInfo slot, final int slotIndex) {
		this.screen = screen;
		this.slot = slot;
		this.slotIndex = slotIndex;
	}

	@Override
	public final void clicked (final InputEvent event, final float x, final float y) {
		super.clicked(event, x, y);
		if (slot == null) {
			// The step reads this index, so it must be set before the overlay is shown.
			screen.saveSlotHandler.slotIndex = slotIndex;
			screen.owner.showOverlay(screen.saveSlotHandler);
		} else {
			// The loading task, given this listener and the slot, is started before the switch to
			// the loading screen.
			screen.owner.screens.loadingScreen.startLoading("Please wait...", new LoadSaveSlotTask(this, slot));
			screen.owner.showScreen(screen.owner.screens.loadingScreen, null);
		}
	}

}
