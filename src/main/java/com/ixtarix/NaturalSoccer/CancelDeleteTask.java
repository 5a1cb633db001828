/*
 * Cancel action of the delete confirmation: it shows the save slot screen again through that
 * screen's owner.
 */
package com.ixtarix.NaturalSoccer;

final class CancelDeleteTask implements Runnable {
    private DeleteSlotClickListener owner;

    CancelDeleteTask(final DeleteSlotClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.owner.showScreen(this.owner.owner);
    }
}
