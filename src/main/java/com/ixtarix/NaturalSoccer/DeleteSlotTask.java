package com.ixtarix.NaturalSoccer;

import java.io.IOException;

final class DeleteSlotTask implements Runnable {
    private DeleteSlotClickListener owner;
    private final int slotIndex;

    DeleteSlotTask(final DeleteSlotClickListener owner, final int slotIndex) {
        this.owner = owner;
        this.slotIndex = slotIndex;
    }

    /**
     * Deletes the slot, then returns to the save slot screen. On failure an error dialog is shown
     * first, and the last showScreen call still runs afterwards.
     */
    @Override
    public final void run() {
        try {
            this.owner.owner.owner.saveManager.deleteSlot(this.slotIndex);
        } catch (IOException e) {
            e.printStackTrace();
            this.owner.owner.owner.showScreen(this.owner.owner.owner.screens.errorDialogs.create("INTERNAL ERROR\n\nSorry, could not delete given slot: " + e.getMessage() + "\n\nIf this problem persists, please contact our support at support@game.example", this.owner.owner, null));
        }
        this.owner.owner.owner.showScreen(this.owner.owner);
    }
}
