/*
 * Click handler that starts a friendly match by opening team selection as an overlay over the main
 * menu, rather than switching screens.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Shows the 'Play Friendly' screen.
 */
final class PlayFriendlyListener extends ClickListener {

	private final MainMenuScreen game;

	PlayFriendlyListener(final MainMenuScreen game) {
		this.game = game;
	}

	@Override
	public final void clicked (final InputEvent event, final float x, final float y) {
		game.showOverlay(game.popups.teamSelectFlow);
	}
}
