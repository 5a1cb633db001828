package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final
class LeagueClickListener
    extends ClickListener {
        private final MainMenuScreen owner;

        LeagueClickListener(MainMenuScreen owner) {
        super();

        this.owner = owner;
    }

    @Override
    public
    void clicked( InputEvent event, float x, float y ) {
        // Enters the league screens at saveSlotScreen, passing null as the second argument.
        owner.showScreen(owner.screens.gameScreens.saveSlotScreen, null);
    }
}
