/*
 * Title label of an options row. It draws at 0.3 of the parent alpha while the row is disabled,
 * and it counts as focused whenever the row holds keyboard focus, which sets TextLabel's colors.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

final class RowTitleLabel extends TextLabel {
    private OptionsRow row;

    RowTitleLabel(final OptionsRow row, final CharSequence charSequence, final Skin skin, final String s) {
        super(charSequence, skin, s);
        this.row = row;
    }

    @Override
    public final void draw(final Batch spriteBatch, final float n) {
        super.draw(spriteBatch, (this.row.disabled ? 0.3f : 1.0f) * n);
    }

    @Override
    public final boolean hasFocus() {
        return this.row.hasFocus();
    }
}
