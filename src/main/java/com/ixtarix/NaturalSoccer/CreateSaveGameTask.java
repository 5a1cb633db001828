/*
 * Builds a fresh championship save in a slot for the selected team. It reads that team's players
 * from the loaded database, clears the slot, shuffles the roster and creates player and team
 * storage in the slot directory. It then builds a League into the shared context and writes its
 * settings and info. UI work is posted back to the render thread: on success it rebuilds the
 * fixtures table and shows the league menu, and on an IOException it shows an error message
 * screen.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class CreateSaveGameTask implements Runnable {
    /**
     * Supplies the selected team, the slot index, the league settings and the shared context.
     */
    private LeagueStep owner;

    CreateSaveGameTask(LeagueStep owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DatabaseEntry item = owner.teamSelection.team;

        // load team roster for selected team from database
        List<RecordWithEntries<PlayerProfile>> list = new ArrayList<>();
        // Each player entry of the team's group is read into a new PlayerFactory record through
        // the index file. The slot is deleted only after the whole roster has been read.
        for (DatabaseEntry r : owner.context.getLoadedData().database.getGroup(item.category, item.shirtNumber).players) {
            PlayerFactory p = new PlayerFactory();
            list.add(p);
            owner.context.getLoadedData().database.readEntries(p, r.entryId, owner.context.getLoadedData().indexFile);
        }
        try {
            // Any existing championship in the slot is removed before the new files are written.
            owner.context.saveManager.deleteChampionship(owner.slotIndex);
            // randomly shuffle player order
            Collections.shuffle(list);
            File directory = owner.context.saveManager.championshipDir(owner.slotIndex);
            directory.mkdirs();
            PlayerStore players = new PlayerStore(new File(directory, "players"));
            TeamStorage teams = TeamStorage.create(new File(directory, "teams"), players, list, item.entryId);
            owner.context.matchState = new League(
                    owner.context.game.engine, directory, teams, players, owner.leagueSettings);
            // Both files are written before the league menu shows the new slot.
            owner.context.matchState.results.saveSettings();
            owner.context.matchState.results.saveInfo();
            // This task runs on the loading screen's thread; the UI is changed on the render thread.
            Gdx.app.postRunnable(() -> {
                owner.context.clearOverlay();
                owner.context.screens.gameScreens.fixturesScreen.buildTable();
                owner.context.showScreen(owner.context.screens.gameScreens.leagueMenu);
            });
        } catch (IOException e) {
            Tracker.getInstance().getActive();
            // The league is saved here only if one exists in the context.
            if (owner.context.matchState != null) {
                owner.context.matchState.save();
            }
            // The message carries the exception's text.
            String message =
                    "INTERNAL ERROR\n\nSorry, could not create new save game at given slot: "
                            + e.getMessage()
                            + "\n\nIf this problem persists, please contact our support at support@gamestudio.example";
            // Posted to the render thread like the success path; the message screen is given the
            // main menu along with the message.
            Gdx.app.postRunnable(() -> {
                owner.context.clearOverlay();
                owner.context.showScreen(owner.context.screens.messageScreen.setMessage(message,
                        owner.context.screens.mainMenu, null));
            });
        }
    }
}
