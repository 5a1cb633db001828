/*
 * Click listener for the pause menu's MATCH STATISTICS button; it opens the match statistics
 * screen and ignores the event and the click position.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class StatisticsClickListener extends ClickListener {
    private final MainMenuScreen game;
    StatisticsClickListener(MainMenuScreen game) {
        this.game = game;
    }
    @Override public final void clicked(InputEvent event, float x, float y) {
        // Show match statistics
        game.showScreen(game.screens.inGameScreens.matchStatsScreen);
    }
}
