/*
 * Change listener on an options row's next arrow. Any change event it receives, such as a click,
 * moves the row's selection to the next option.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class NextArrowListener extends ChangeListener {
    private OptionsRow row;

    NextArrowListener(final OptionsRow row) {
        this.row = row;
    }

    @Override
    public final void changed(final ChangeEvent changeEvent, final Actor actor) {
        this.row.optionsBox.selectNext();
    }
}
