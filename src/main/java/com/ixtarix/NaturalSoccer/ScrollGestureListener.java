/*
 * Adds touch panning and flinging to a PatchedScrollPane. pan moves the scroll position directly
 * by the drag deltas. fling starts a timed fling on the pane for any axis whose speed exceeds 150.
 * A touch-down that the gesture listener accepts stops a fling in progress. All scroll state lives
 * on the pane.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputEvent.Type;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.ixtarix.soccer.libgdx.management.ui.PatchedScrollPane;

public final class ScrollGestureListener extends ActorGestureListener {
    private PatchedScrollPane pane;

    public ScrollGestureListener(PatchedScrollPane scrollPane) {
        this.pane = scrollPane;
    }

    @Override
    public final void pan (InputEvent event, float x, float y, float deltaX, float deltaY) {
        if (pane.hScrollEnabled || pane.vScrollEnabled) {
            pane.revalidate();
            // x and y use opposite signs because scrollY runs against stage y; clamp keeps both
            // inside the scrollable range before the bars update.
            pane.scrollX -= deltaX;
            pane.scrollY += deltaY;
            pane.clamp();
            pane.updateBars();
        }
    }

    @Override
    public final void fling (InputEvent event, float velocityX, float velocityY, int button) {
        if (!pane.hScrollEnabled && !pane.vScrollEnabled) return;
        // The two axes are checked separately and both can restart the same flingTimer; speeds of
        // 150 or less start no fling.
        if (Math.abs(velocityX) > 150) {
            pane.flingTimer = pane.flingDuration;
            pane.flingVelocityX = velocityX;
            pane.updateBars();
        }
        if (Math.abs(velocityY) > 150) {
            pane.flingTimer = pane.flingDuration;
            pane.flingVelocityY = -velocityY;
            pane.updateBars();
        }
    }

    @Override
    public final boolean handle (Event event) {
        // Only events the gesture listener accepted can reset flingTimer, and the super result is
        // passed on unchanged.
        if (super.handle(event)) {
            final Type eventType = ((InputEvent)event).getType();
            if (eventType == Type.touchDown) pane.flingTimer = 0; // Catch ongoing flings.

            return true;
        }
        return false;
    }
}
