/*
 * Draws one of the two arrow buttons at the ends of an options row and fades the arrow when no
 * further option lies in that direction. The owning row's keyboard focus drives the look: while
 * the row is focused, act advances a pulse that draw uses as the font color, and getColor switches
 * to black.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;

final class ArrowButton extends TextButton {
    private float pulseTime;
    private OptionsRow row;
    private final boolean isPrevious;
    private Color pulseColor;

    ArrowButton(final OptionsRow row, final String text, final TextButtonStyle textButtonStyle, final boolean isPrevious) {
        super(text, textButtonStyle);
        this.pulseColor = new Color();
        this.row = row;
        this.isPrevious = isPrevious;
    }

    @Override
    public final Color getColor() {
        return this.row.hasFocus() ? Color.BLACK : (this.isOver() ? Color.LIGHT_GRAY : Color.WHITE);
    }

    @Override
    public final void draw(final Batch spriteBatch, final float n) {
        final OptionList<?> items = this.row.optionsBox.getItems();
        final Color fontColor = this.getStyle().fontColor;
        fontColor.set(this.row.hasFocus() ? this.pulseColor : Color.BLACK);
        if (this.isPrevious) {
            // The previous arrow dims at index 0, or at index 1 when option 0 is skipped, because
            // no option before it can be reached. The next arrow uses the same rule at the last
            // and second-to-last index.
            if (this.row.optionsBox.getSelectedIndex() == 0 || (this.row.optionsBox.getSelectedIndex() == 1 && this.row.isItemSkipped(items.options[0]))) {
                fontColor.a = 0.1f;
            }
        } else if (this.row.optionsBox.getSelectedIndex() == items.options.length - 1) {
            fontColor.a = 0.1f;
        } else if (this.row.optionsBox.getSelectedIndex() == items.options.length - 2 && this.row.isItemSkipped(items.options[items.options.length - 1])) {
            fontColor.a = 0.1f;
        }
        super.draw(spriteBatch, (this.isDisabled() ? 0.3f : 1.0f) * n);
    }

    @Override
    public final void act(final float n) {
        if (this.row.hasFocus()) {
            this.pulseTime += n;
            // The brightness swings between 0.5 and 1.0 with period π/3 seconds. At t = 0 it is
            // 0.5, and at t ≈ 0.524 it is 1.0, since sin(3t) = 1 there. The time stops advancing
            // while the row is unfocused.
            final float n2 = (float) (0.5 + Math.abs(Math.sin(this.pulseTime * 3.0f)) * 0.5);
            this.pulseColor.set(n2, n2, n2, 1.0f);
        }
    }
}
