/*
 * Menu item keyed "QUIT"; its clearKey saves the active match state, drops it and closes the
 * overlay.
 */
package com.ixtarix.NaturalSoccer;

final class QuitMenuItem implements PurchaseCallback {

	private final MainMenuScreen game;

	QuitMenuItem(final MainMenuScreen game) {
		this.game = game;
	}

	@Override
	public final String getKey() {
		return "QUIT";
	}

	@Override
	public final void clearKey() {
		// The save must come before the field is cleared, and matchState must not be null here.
		game.matchState.save();
		game.matchState = null;
		game.closeOverlay();
	}

}
