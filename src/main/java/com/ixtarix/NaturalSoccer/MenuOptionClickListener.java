/*
 * Maps a menu option's index to the screen to open. Indices 0 and 1 both open the save slot
 * screen, 3 opens the how-to-play screen, and any other index does nothing.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MenuOptionClickListener extends ClickListener {
    private final int index;
    private final MainMenuScreen game;

    MenuOptionClickListener(final int index, final MainMenuScreen game) {
        this.index = index;
        this.game = game;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        // Index 0 calls the one-argument showScreen, while 1 passes null as a second argument. In
        // this method that call form is all that separates the two cases.
        switch (this.index) {
            case 0: {
                this.game.showScreen(this.game.screens.gameScreens.saveSlotScreen);
                break;
            }
            case 1: {
                this.game.showScreen(this.game.screens.gameScreens.saveSlotScreen, null);
                break;
            }
            case 3: {
                this.game.showScreen(this.game.screens.howToPlayScreen, null);
                break;
            }
        }
    }
}
