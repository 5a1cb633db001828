/*
 * Closes the main menu's current overlay when run; it is the quit dialog's second choice.
 */
package com.ixtarix.NaturalSoccer;

final class ReturnToMenuRunnable implements Runnable {

	private final MainMenuScreen game;

	ReturnToMenuRunnable(final MainMenuScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		game.closeOverlay();
	}

}
