/*
 * Click handler that opens the save slot screen, where a league is started in an empty slot or
 * resumed from a filled one.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PlayLeagueListener extends ClickListener {

	private final MainMenuScreen game;

	PlayLeagueListener(final MainMenuScreen game) {
		this.game = game;
	}

	@Override
	public final void clicked (final InputEvent event, final float pointerX, final float pointerY) {
		game.showScreen(game.screens.gameScreens.saveSlotScreen);
	}
}
