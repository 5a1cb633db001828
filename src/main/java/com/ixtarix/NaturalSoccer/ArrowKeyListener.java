/*
 * Lets the left and right keys step an options row's selection backward or forward, unless the row
 * is disabled.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ArrowKeyListener extends InputListener {
    private OptionsRow row;

    ArrowKeyListener(final OptionsRow row) {
        this.row = row;
    }

    @Override
    public final boolean keyDown(final InputEvent inputEvent, final int n) {
        // Handled keys return true so the event counts as handled. Other keys, and every key on a
        // disabled row, fall back to InputListener's default.
        if (!this.row.disabled) {
            switch (n) {
                case Keys.LEFT: {
                    this.row.optionsBox.selectPrevious();
                    return true;
                }
                case Keys.RIGHT: {
                    this.row.optionsBox.selectNext();
                    return true;
                }
            }
        }
        return super.keyDown(inputEvent, n);
    }
}
