package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.ixtarix.soccer.libgdx.management.ui.verticalmenu.OptionsBox;

/** Adapter to make an {@link OptionsRow} render as an {@link OptionsBox}
 *
 * <p>Dims itself while the row is disabled.
 */
final class OptionsBoxView<T> extends OptionsBox<T> {
    /** Row whose state and selection this box shows */
    private OptionsRow<T> selector;
    /**
     * Keeps the row so drawing, focus and selection are read from it live, not copied at build
     * time.
     */
    OptionsBoxView(OptionsRow<T> selector, OptionList<T> defaultOptions, Skin skin) {
        super(defaultOptions, skin);
        this.selector = selector;
    }
    /** Fade out while the option selector is disabled */
    @Override public final void draw(Batch batch, float parentAlpha) {
        // Multiplies rather than replaces the parent alpha, so outer fades still apply:
        // parentAlpha 0.5 while disabled draws at 0.15.
        float dimFactor = selector.disabled ? 0.3f : 1f;
        super.draw(batch, parentAlpha * dimFactor);
    }
    /**
     * Focus belongs to the row; the box never tracks its own.
     */
    @Override public final boolean hasKeyboardFocus() {
        return selector.hasFocus();
    }
    /** Return true when the row skips this value; while the box is being built (OptionsBox's
     * constructor selects the first item) there is no row yet and nothing is skipped. */
    @Override protected final boolean isItemSkipped(T value) {
        return selector != null && selector.isItemSkipped(value);
    }
}
