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
     * instead, and its OK leads back to the save slot screen.
     */
    @Override
    public final void run() {
        try {
            this.owner.owner.owner.saveManager.deleteChampionship(this.slotIndex);
        } catch (IOException e) {
            e.printStackTrace();
            this.owner.owner.owner.showScreen(this.owner.owner.owner.screens.messageScreen.setMessage("INTERNAL ERROR\n\nSorry, could not delete given slot: " + e.getMessage() + "\n\nIf this problem persists, please contact our support at support@game.example", this.owner.owner, null));
            return;
        }
        this.owner.owner.owner.showScreen(this.owner.owner);
    }
}
