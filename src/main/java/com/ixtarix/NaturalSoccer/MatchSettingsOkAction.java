/*
 * Callback for the OK entry of the match settings screen. clearKey copies the pitch, duration and
 * auto-replay selections into context.game.settings, asks settingsStore to save them, then shows
 * the options screen.
 */
package com.ixtarix.NaturalSoccer;

import java.io.IOException;

/**
 * Commits the three selector values to game settings, saves them, and returns to the options menu.
 */
final class MatchSettingsOkAction implements PurchaseCallback {
    private MatchSettingsScreen screen;
    private final MainMenuScreen context;

    MatchSettingsOkAction(MatchSettingsScreen screen, MainMenuScreen context) {
        this.screen = screen;
        this.context = context;
    }

    @Override
    public final String getKey() {
        return "OK";
    }

    @Override
    public final void clearKey() {
        // The settings are updated before the save, so the file gets the values just selected.
        GameSettings settings = context.game.settings;
        settings.pitchProfile = screen.pitchSelector.getSelected();
        settings.duration = screen.durationSelector.getSelected();
        settings.autoReplay = screen.autoReplaySelector.getSelected();
        // A failed save still returns to the options menu, and the settings stay applied in
        // memory.
        try {
            context.game.settingsStore.save();
        } catch (IOException e) {
            Tracker.getInstance().getActive();
        }
        context.showScreen(context.screens.optionsScreen);
    }
}
