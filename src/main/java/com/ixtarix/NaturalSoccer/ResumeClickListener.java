package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Leave the pause menu and switch the match to the action camera. */
final class ResumeClickListener extends ClickListener {
    private final MainMenuScreen game;
    ResumeClickListener(MainMenuScreen game) {
        this.game = game;
    }
    /**
     * Restores game input and cursor capture before switching the camera. This path uses
     * actionCamera, while BackToMatchOption uses matchCamera.
     */
    @Override public final void clicked(InputEvent event, float x, float y) {
        // Re-start capturing game input
        Gdx.input.setInputProcessor(game.game.inputProcessor);
        Gdx.input.setCursorCatched(true);
        game.game.engine.setCameraMode(game.game.engine.cameraSet.play);
    }
}
