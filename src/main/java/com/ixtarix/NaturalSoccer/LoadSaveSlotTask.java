package com.ixtarix.NaturalSoccer;

import java.io.File;
import java.io.IOException;

final class LoadSaveSlotTask implements Runnable {
    private SaveSlotClickListener listener;
    private final ChampionshipInfo info;

    LoadSaveSlotTask(SaveSlotClickListener listener, ChampionshipInfo info) {
        this.listener = listener;
        this.info = info;

    }

    /**
     * Loads the slot into a new League and makes it the menu's match state. Whether or not reading
     * fails, the loading screen then starts and the league menu is shown.
     */
    @Override
    public final void run() {
        try {
            final MainMenuScreen menu = this.listener.screen.owner;
            final GameState kickState = this.listener.screen.owner.game.kickState;
            final File dir = this.listener.screen.owner.saveManager.getSaveDirectory(this.info.index);
            final PlayerStore playerStore = new PlayerStore(new File(dir, "players"));
            final TeamStorage teamStorage = new TeamStorage(new File(dir, "teams"), playerStore);
            final LeagueSettings settings = LeagueSettings.createFromDefaults();
            final League league = new League(kickState, dir, teamStorage, playerStore, settings);
            final LeagueContext context = league.context;
            final File settingsFile = new File(context.directory, "settings");
            // The slot's "settings" file is applied on top of the defaults created above.
            context.game.settingsManager.apply(context.config.key, new SettingsParser().parse(settingsFile));
            // Reached only when every read above succeeded; after an IOException the previous
            // match state stays.
            menu.matchState = league;
        } catch (final IOException e2) {
            Tracker.getInstance().getActive();
            e2.printStackTrace();
        }
        this.listener.screen.owner.screens.leagueScreens.loadingScreen.start();
        this.listener.screen.owner.showScreen(this.listener.screen.owner.screens.leagueScreens.leagueMenuScreen);
    }
}
