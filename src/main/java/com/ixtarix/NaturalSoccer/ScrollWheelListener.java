/*
 * Scrolls a PatchedScrollPane with the mouse wheel, vertically when that is enabled and otherwise
 * horizontally, and always consumes the event.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.ixtarix.soccer.libgdx.management.ui.PatchedScrollPane;

public final class ScrollWheelListener extends InputListener {
    private PatchedScrollPane pane;

    public ScrollWheelListener(PatchedScrollPane scrollPane) {
        this.pane = scrollPane;
    }

    private static final float MOUSE_WHEEL_SCALE = 0.25f;

    @Override
    public final boolean scrolled (InputEvent event, float x, float y, float amountX, float amount) {
        pane.revalidate();
        if (pane.vScrollEnabled) {
            // Each wheel step moves a quarter page, where a page is the larger of 90% of the view
            // and 10% of the content; view 400 and content 2000 give 360 × 0.25 = 90.
            pane.setScrollY( pane.scrollY + Math.max(pane.visibleHeight * 0.9f, pane.contentHeight * 0.1f) * MOUSE_WHEEL_SCALE * amount);
        } else if (pane.hScrollEnabled) {
            pane.setScrollX( pane.scrollX + Math.max(pane.visibleWidth * 0.9f, pane.contentWidth * 0.1f) * MOUSE_WHEEL_SCALE * amount);
        }

        return true;
    }
}
