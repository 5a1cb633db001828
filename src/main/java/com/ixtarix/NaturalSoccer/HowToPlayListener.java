/*
 * Click handler that opens the how-to-play screen from the main menu.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Shows the 'How to play' screen.
 */
final class HowToPlayListener extends ClickListener {

	private final MainMenuScreen game;

	HowToPlayListener(final MainMenuScreen game) {
		this.game = game;
	}

	@Override
	public final void clicked (final InputEvent event, final float x, final float y) {
		// Cleared before showing, so a dismissal from an earlier visit does not carry into this
		// one.
		game.screens.howToPlayScreen.dismissed = false;
		game.showScreen(game.screens.howToPlayScreen);
	}
}
