/*
 * A Drawable that draws nothing but reports 16 for every padding and minimum size, and whose
 * setters ignore their values. A label that uses it as background therefore keeps a 16-unit margin
 * on each side.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

final class PlaceholderDrawable implements Drawable {
    @Override
    public final void draw(final Batch spriteBatch, final float n, final float n2, final float n3, final float n4) {
    }

    @Override
    public final float getLeftWidth() {
        return 16.0f;
    }

    @Override
    public final void setLeftWidth(final float n) {
    }

    @Override
    public final float getRightWidth() {
        return 16.0f;
    }

    @Override
    public final void setRightWidth(final float n) {
    }

    @Override
    public final float getTopHeight() {
        return 16.0f;
    }

    @Override
    public final void setTopHeight(final float n) {
    }

    @Override
    public final float getBottomHeight() {
        return 16.0f;
    }

    @Override
    public final void setBottomHeight(final float n) {
    }

    @Override
    public final float getMinWidth() {
        return 16.0f;
    }

    @Override
    public final void setMinWidth(final float n) {
    }

    @Override
    public final float getMinHeight() {
        return 16.0f;
    }

    @Override
    public final void setMinHeight(final float n) {
    }
}
