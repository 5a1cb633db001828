/*
 * Cancel action for the quit confirmation dialog; it returns the player to the in-game pause menu.
 */
package com.ixtarix.NaturalSoccer;

final class QuitCancelAction implements Runnable {
    private final MainMenuScreen game;
    QuitCancelAction(MainMenuScreen game) {
        this.game = game;
    }
    @Override public final void run() {
        game.showScreen(game.screens.inGameScreens.pauseMenu);
    }
}
