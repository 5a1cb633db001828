/*
 * Click handler that shows the options screen from the main menu, passing null as the data handed
 * to that screen.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class OptionsListener extends ClickListener {

	private final MainMenuScreen game;

	OptionsListener(final MainMenuScreen game) {
		this.game = game;
	}

	@Override
	public final void clicked (final InputEvent event, final float x, final float y) {		
		game.showScreen(game.screens.optionsScreen, null);
	}
}
