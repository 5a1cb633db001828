/*
 * Change listener that rebuilds the division selector when the country selection changes, using
 * the database groups for the selected country.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.Collection;

/** Rebuild the division options for the selected country */
final class DivisionSelectListener extends ChangeListener {
    /** Dependencies */
    private final Database divisions;
    private TeamSelectScreen game;
    // Constructor
    DivisionSelectListener(TeamSelectScreen game, Database divisions) {
        this.game = game;
        this.divisions = divisions;
    }
    @Override public final void changed(ChangeEvent event, Actor actor) {
        CountryCode countryCode = game.countrySelector.getSelected();
        Collection<PlayerGroup> items = divisions.getGroups(countryCode);
        // An empty collection gives an empty array, so the menu then has no divisions.
        PlayerGroup[] data = items.toArray(new PlayerGroup[items.size()]);
        OptionList options = new DivisionMenu("Division", data);
        game.divisionSelector.setOptions(options);
        // The subtitle is set on the new list only after the list has been installed in the
        // selector.
        options.subtitle = "Select the division.";
    }
}
