/*
 * Change listener that rebuilds the team selector when the division selection changes, using the
 * selected division's team entries labelled by name through TeamMenu.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.List;

/** Rebuild the team options for the selected division */
final class TeamSelectListener extends ChangeListener {
    private TeamSelectScreen game;
    TeamSelectListener(TeamSelectScreen game) {
        this.game = game;
    }
    @Override public final void changed(ChangeEvent event, Actor actor) {
        List<DatabaseEntry> items = game.divisionSelector.getSelected().players;
        DatabaseEntry[] data = items.toArray(new DatabaseEntry[items.size()]);
        OptionList options = new TeamMenu("Team", data);
        game.teamSelector.setOptions(options);
        // The subtitle is set on the new list only after setOptions has installed it.
        options.subtitle = "Select the team.";
    }
}
