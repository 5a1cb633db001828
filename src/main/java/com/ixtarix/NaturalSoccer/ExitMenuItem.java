/*
 * Menu item keyed "EXIT"; its clearKey opens the confirm dialog with a runnable that quits and one
 * that closes the overlay.
 */
package com.ixtarix.NaturalSoccer;

final class ExitMenuItem implements PurchaseCallback {

	private final MainMenuScreen game;

	ExitMenuItem(final MainMenuScreen game) {
		this.game = game;
	}

	@Override
	public final String getKey() {
		return "EXIT";
	}

	@Override
	public final void clearKey() {
		game.showScreen(game.screens.confirmDialog.configure("Really quit game?", new ExitGameRunnable(), new ReturnToMenuRunnable(game)), null);
	}
}
