/*
 * Click handler for a save slot's delete control. It opens the confirm dialog with a question
 * naming the slot, and passes a DeleteSlotTask for confirm and a CancelDeleteTask for cancel.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class DeleteSlotClickListener extends ClickListener {
    SaveSlotScreen owner;
    private final ChampionshipInfo slot;
    private final String saveName;
    private final int slotIndex;

    DeleteSlotClickListener(final SaveSlotScreen owner, final ChampionshipInfo slot, final String saveName, final int slotIndex) {
        this.owner = owner;
        this.slot = slot;
        this.saveName = saveName;
        this.slotIndex = slotIndex;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        super.clicked(event, x, y);
        // The question numbers slots from one, so slot.index 0 reads as #1. The delete task
        // receives slotIndex, not slot.index.
        this.owner.owner.showScreen(this.owner.owner.screens.confirmDialog.configure("Really delete save game #" + (this.slot.index + 1) + " '" + this.saveName + "'?", new DeleteSlotTask(this, this.slotIndex), new CancelDeleteTask(this)), null);
    }
}
