package com.ixtarix.NaturalSoccer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds a new league save in the owner's slot from the selected team's roster, then opens the
 * league menu. On IOException it shows an error box leading back to the main menu.
 */
final class CreateSaveGameTask implements Runnable {
    private LeagueStep owner;

    CreateSaveGameTask(LeagueStep owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DatabaseEntry item = owner.teamSelection.entry;

        // load team roster for selected team from database
        List<RecordWithEntries<Player3>> list = new ArrayList<>();
        // One PlayerFactory per roster entry, filled by database.load.
        for (DatabaseEntry r : owner.context.getLoadedData().database.query(item.category, item.shirtNumber).entries) {
            PlayerFactory p = new PlayerFactory();
            list.add(p);
            owner.context.getLoadedData().database.load(p, r.entryId, owner.context.getLoadedData().records);
        }
        try {
            // The slot is emptied before the new directories are made, so its old contents are
            // gone even if creation fails later.
            owner.context.saveManager.clearSlot(owner.slotIndex);
            // randomly shuffle player order
            Collections.shuffle(list);
            File directory = owner.context.saveManager.getSlotDirectory(owner.slotIndex);
            directory.mkdirs();
            PlayerDirectory players = new PlayerDirectory(new File(directory, "players"));
            TeamDirectory teams = TeamDirectory.create(new File(directory, "teams"), players, list, item.entryId);
            owner.context.matchState = new League(
                    owner.context.game.kickState, directory, teams, players, owner.leagueSettings);
            // Results are reset and recomputed before the league menu shows them.
            owner.context.matchState.results.reset();
            owner.context.matchState.results.update();
            owner.context.clearOverlay();
            owner.context.screens.leagueMenu.table.refresh();
            owner.context.showScreen(owner.context.screens.leagueMenu.screen);
        } catch (IOException e) {
            Tracker.getInstance().getActive();
            // If the League was already assigned before the failure, it is saved before the
            // message appears.
            if (owner.context.matchState != null) {
                owner.context.matchState.save();
            }
            String message =
                    "INTERNAL ERROR\n\nSorry, could not create new save game at given slot: "
                            + e.getMessage()
                            + "\n\nIf this problem persists, please contact our support at support@gamestudio.example";
            owner.context.showScreen(owner.context.screens.messageBox.create(message, owner.context.screens.mainMenu, null));
        }
    }
}
