package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;

/** Return back into the game through this menu system option */
final class BackToMatchOption implements PurchaseCallback {
    private final MainMenuScreen game;
    BackToMatchOption(MainMenuScreen game) {
        this.game = game;
    }
    /**
     * Text shown for this option.
     */
    @Override public final String getKey() {
        return "BACK TO MATCH";
    }
    /**
     * Restores game input and cursor capture, then uses matchCamera rather than the action camera.
     */
    @Override public final void clearKey() {
        // Re-start capturing game input
        Gdx.input.setInputProcessor(game.game.inputProcessor);
        Gdx.input.setCursorCatched(true);
        game.game.engine.setCameraMode(game.game.engine.cameraSet.pregame);
    }
}
