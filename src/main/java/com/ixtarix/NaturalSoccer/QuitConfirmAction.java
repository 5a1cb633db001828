/*
 * Confirm action for quitting: it first clears the engine's current match, then calls exit(false)
 * to leave the match.
 */
package com.ixtarix.NaturalSoccer;

final class QuitConfirmAction implements Runnable {
    private final MainMenuScreen game;
    QuitConfirmAction(MainMenuScreen game) {
        this.game = game;
    }
    @Override public final void run() {
        // Leave the match
        game.game.engine.currentMatch = null;
        game.game.engine.exit(false);
    }
}
