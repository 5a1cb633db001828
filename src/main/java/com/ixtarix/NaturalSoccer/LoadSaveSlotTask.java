package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.SerializationException;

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
     * fails, the loading screen then starts and the league menu is shown. Runs on the loading
     * screen's thread, so the screens are changed on the render thread.
     */
    @Override
    public final void run() {
        try {
            final MainMenuScreen menu = this.listener.screen.owner;
            final MatchEngine kickState = this.listener.screen.owner.game.engine;
            final File dir = this.listener.screen.owner.saveManager.championshipDir(this.info.index);
            final PlayerStore playerStore = new PlayerStore(new File(dir, "players"));
            final TeamStorage teamStorage = new TeamStorage(new File(dir, "teams"), playerStore);
            final LeagueSettings settings = LeagueSettings.createFromDefaults();
            final League league = new League(kickState, dir, teamStorage, playerStore, settings);
            final SaveManager context = league.results;
            final File settingsFile = new File(context.dir, "settings");
            // The slot's "settings" file is applied on top of the defaults created above.
            context.game.pendingPass.readFields(context.career.settings,
                    new JsonReader().parse(new FileHandle(settingsFile)));
            // Reached only when every read above succeeded; after a read error the previous
            // match state stays.
            menu.matchState = league;
        } catch (final IOException | SerializationException e2) {
            Tracker.getInstance().getActive();
            e2.printStackTrace();
        }
        Gdx.app.postRunnable(() -> {
            this.listener.screen.owner.screens.gameScreens.fixturesScreen.buildTable();
            this.listener.screen.owner.showScreen(this.listener.screen.owner.screens.gameScreens.leagueMenu);
        });
    }
}
