/*
 * Handles a click on one main-menu entry. The index given at construction picks the table,
 * fixtures or settings screen to show, and any other index does nothing.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MenuItemListener extends ClickListener {
	private final int index;
	private final MainMenuScreen game;

	MenuItemListener(int index, MainMenuScreen ix) {
		this.index = index;
		this.game = ix;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		switch (index) {
			case 0: {
				game.showScreen(game.screens.gameScreens.tableScreen, null);
				break;
			}
			case 1: {
				game.showScreen(game.screens.gameScreens.fixturesScreen, null);
				break;
			}
			case 2: {
				LeagueSettingsScreen nextScreen = game.screens.gameScreens.settingsScreen;
				// Hands the settings screen the current match state's settings before it is shown.
				nextScreen.settings = game.matchState.settings;
				game.showScreen(nextScreen, null);
				break;
			}
		}
	}
}
