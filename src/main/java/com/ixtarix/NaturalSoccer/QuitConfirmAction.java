package com.ixtarix.NaturalSoccer;

final class QuitConfirmAction implements Runnable {
    private final MainMenuScreen game;
    QuitConfirmAction(MainMenuScreen game) {
        this.game = game;
    }
    @Override public final void run() {
        ReplayRecorder recorder = game.game.engine.replayRecorder;
        PlayerAgent engine = game.game.engine;
        // Leave the match
        game.game.engine.currentMatch = null;
        game.game.engine.exit(false);
    }
}
