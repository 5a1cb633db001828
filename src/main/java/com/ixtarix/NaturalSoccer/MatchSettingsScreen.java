/*
 * Options page for pitch, match duration and auto replay. The constructor builds one menu row per
 * setting. Each time the page is entered, handleEvent sets up the options stage, binds button B to
 * the OK action and preselects every row from the current game settings. Every frame, update
 * disables the duration row while the engine's settings flag is set.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

/**
 * Match options menu for pitch, duration and auto replay. MatchSettingsOkAction saves them.
 */
public final class MatchSettingsScreen extends OptionsMenu {
    private PurchaseCallback okOption;
    private Table contentTable;
    private ArrayList<Actor> widgets;
    OptionsRow<PitchProfile> pitchSelector;
    OptionsRow<MatchDuration> durationSelector;
    OptionsRow<AutoReplayMode> autoReplaySelector;

    @Override
    public final void handleEvent(OptionsStage optionsStage, Object data) {
        optionsStage.setTitle("OPTIONS \u00bb MATCH SETTINGS");
        optionsStage.setButton(PadButton.B, okOption);
        optionsStage.setScrollContent(contentTable);
        optionsStage.setItems(widgets);

        GameSettings settings = owner.game.settings;
        this.pitchSelector.setSelected(settings.pitchProfile);
        this.durationSelector.setSelected(settings.duration);
        this.autoReplaySelector.setSelected(settings.autoReplay);
    }

    public MatchSettingsScreen(MainMenuScreen context) {
        super(context);
        this.okOption = new MatchSettingsOkAction(this, context);
        new MatchSettingsCancelAction(context);

        this.contentTable = new Table();
        MenuTable menuTable = new MenuTable(context.getStage());
        contentTable.add(menuTable);

        this.widgets = new ArrayList<>();
        // Each row is stored twice: in widgets for the stage's item list, and in its own field so
        // handleEvent can preselect it.
        widgets.add(this.pitchSelector = menuTable.addItem(pitch));
        widgets.add(this.durationSelector = menuTable.addItem(matchDuration));
        widgets.add(this.autoReplaySelector = menuTable.addItem(autoReplay));
    }

    @Override
    public final void update(float delta) {
        // This check runs every frame, so the duration row's disabled state follows the engine
        // flag as it changes.
        boolean locked = this.owner.game.engine.settings.available;
        this.durationSelector.setRowDisabled(locked);
    }
}
