/*
 * Refreshes the team preview when the team selection changes: it sets the logo progress from the
 * team's age and the skill and form icon colors.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** Update the team display when the selected team changes */
final class SettingsChangeListener extends ChangeListener {
    private TeamSelectScreen game;
    private final ColoredIconStack skillIcons;
    private final ColoredIconStack formIcons;
    SettingsChangeListener(TeamSelectScreen game, ColoredIconStack skillIcons, ColoredIconStack formIcons) {
        this.game = game;
        this.skillIcons = skillIcons;
        this.formIcons = formIcons;
    }
    @Override public final void changed(ChangeEvent event, Actor actor) {
        // Age is divided by 100 to give a fraction; for example, age 75 gives progress 0.75.
        game.teamLogo.setProgress(game.teamSelector.getSelected().age / 100f);
        skillIcons.applyColors(game.teamSelector.getSelected().skill);
        formIcons.applyColors(game.teamSelector.getSelected().form);
    }
}
