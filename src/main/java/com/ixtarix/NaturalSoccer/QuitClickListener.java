/*
 * Click listener for the QUIT MATCH button. Instead of leaving directly, it opens the confirm
 * dialog, with QuitConfirmAction on confirm and QuitCancelAction on cancel.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class QuitClickListener extends ClickListener {
    private final MainMenuScreen game;
    QuitClickListener(MainMenuScreen game) {
        this.game = game;
    }
    @Override public final void clicked(InputEvent event, float x, float y) {
        // Ask for confirmation before quitting the match
        game.showScreen(game.screens.confirmDialog.configure("Really quit match?", new QuitConfirmAction(game), new QuitCancelAction(game)), null);
    }
}
