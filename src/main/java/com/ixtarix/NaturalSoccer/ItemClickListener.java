/*
 * Clicking an IconTextButton clears the key of the item it currently holds; a button with no item
 * ignores the click.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ItemClickListener extends ClickListener {
    private IconTextButton button;

    ItemClickListener(IconTextButton iconTextButton) {
        this.button = iconTextButton;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        if (this.button.item != null) {
            this.button.item.clearKey();
        }
    }
}
