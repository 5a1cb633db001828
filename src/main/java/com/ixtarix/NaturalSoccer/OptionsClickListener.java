/*
 * Click listener for the pause menu's OPTIONS button; it opens the in-game options screen and
 * ignores the event and the click position.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class OptionsClickListener extends ClickListener {
    private final MainMenuScreen game;
    OptionsClickListener(MainMenuScreen game) {
        this.game = game;
    }
    @Override public final void clicked(InputEvent event, float x, float y) {
        game.showScreen(game.screens.inGameScreens.optionsScreen);
    }
}
