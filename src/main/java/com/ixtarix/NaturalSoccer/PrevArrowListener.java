/*
 * Change listener on an options row's previous arrow. Any change event it receives, such as a
 * click, moves the row's selection to the previous option.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class PrevArrowListener extends ChangeListener {
    private OptionsRow row;

    PrevArrowListener(final OptionsRow row) {
        this.row = row;
    }

    @Override
    public final void changed(final ChangeEvent changeEvent, final Actor actor) {
        this.row.optionsBox.selectPrevious();
    }
}
