/*
 * Clicking an options row's title sets the stage hint to the row's help text, which is its list's
 * subtitle.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SelectCurrentListener extends ClickListener {
    private OptionsRow row;

    SelectCurrentListener(final OptionsRow row) {
        this.row = row;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        super.clicked(event, x, y);
        this.row.stage.setHint(this.row.getHelpText());
    }
}
