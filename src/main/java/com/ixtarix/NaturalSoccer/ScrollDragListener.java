/*
 * Handles pointer presses and drags on a PatchedScrollPane's scrollbars. A press on a knob starts
 * a drag owned by that pointer. A press elsewhere on a track jumps the scroll position by one
 * page. Dragging turns the knob's position into a scroll percentage. The listener shares state
 * with the pane through activePointer, draggingH, draggingV and dragStart, and a touchUp from the
 * owning pointer ends the drag.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.ixtarix.soccer.libgdx.management.ui.PatchedScrollPane;

public final class ScrollDragListener extends InputListener {
    private PatchedScrollPane pane;

    public ScrollDragListener(PatchedScrollPane scrollPane) {
        this.pane = scrollPane;
    }

    private float dragOrigin;

    @Override
    public final boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
        // Only one pointer can drag at a time; -1 means no pointer owns the drag.
        if (pane.activePointer != -1) return false;
        // For the first pointer only the primary button counts; other pointers are accepted with
        // any button.
        if (pointer == 0 && button != 0) return false;
        pane.getStage().setScrollFocus(pane);

        if (!pane.validated) pane.revalidate();

        // With nothing to scroll, the press is left to other listeners.
        if (pane.scrollableExtent == 0)
            return false;

        if (pane.hScrollEnabled && pane.hTrack.contains(x, y)) {
            event.stop();
            pane.revalidate();
            if (pane.hKnob.contains(x, y)) {
                pane.dragStart.set(x, y);
                dragOrigin = pane.hKnob.x;
                pane.draggingH = true;
                pane.activePointer = pointer;
            } else {
                // A page jump moves by the larger of 90% of the visible width and 10% of the
                // content width; visible 200 and content 1000 give max(180, 100) = 180 toward the
                // click.
                pane.setScrollX( pane.scrollX + Math.max(pane.visibleWidth * 0.9f, pane.contentWidth * 0.1f) * (x < pane.hKnob.x ? -1 : 1));
            }
            return true;
        }

        if (pane.vScrollEnabled && pane.vTrack.contains(x, y)) {
            event.stop();
            pane.revalidate();
            if (pane.vKnob.contains(x, y)) {
                pane.dragStart.set(x, y);
                dragOrigin = pane.vKnob.y;
                pane.draggingV = true;
                pane.activePointer = pointer;
            } else {
                // Vertically the sign is reversed: a click below the knob (smaller y) increases
                // scrollY.
                pane.setScrollY( pane.scrollY + Math.max(pane.visibleHeight * 0.9f, pane.contentHeight * 0.1f) * (y < pane.vKnob.y ? 1 : -1));
            }
            return true;
        }

        return false;
    }

    @Override
    public final void touchUp (InputEvent event, float x, float y, int pointer, int button) {
        if (pointer == pane.activePointer) {
            pane.activePointer = -1;
            pane.draggingH = false;
            pane.draggingV = false;
        }
    }

    @Override
    public final void touchDragged (InputEvent event, float x, float y, int pointer) {
        if (pointer != pane.activePointer)
            return;

        if (pane.draggingH) {
            // dragOrigin adds pointer movement to the knob position recorded at the press;
            // dragStart is reset after each event, so only the new delta is added.
            dragOrigin += x - pane.dragStart.x;
            // The knob position is clamped to the track, then divided by the free travel; with
            // track x 0, width 100, a knob 20 wide and origin 40, this gives 40 / 80 = 0.5.
            float percentX = (Math.min(pane.hTrack.x + pane.hTrack.width - pane.hKnob.width, Math.max(pane.hTrack.x, dragOrigin)) - pane.hTrack.x) / (pane.hTrack.width - pane.hKnob.width);
            pane.setPercentX(percentX);
            pane.dragStart.set(x, y);
        } else if (pane.draggingV) {
            dragOrigin += y - pane.dragStart.y;
            float percentY = (Math.min(pane.vTrack.y + pane.vTrack.height - pane.vKnob.height, Math.max(pane.vTrack.y, dragOrigin)) - pane.vTrack.y) / (pane.vTrack.height - pane.vKnob.height);
            // A knob at the bottom of the track maps to percent 1.
            pane.setPercentY(1 - percentY); // flipped
            pane.dragStart.set(x, y);
        }
    }

    @Override
    public final boolean mouseMoved(InputEvent event, float x, float y) {
        // Hovering refreshes a stale layout; returning false leaves the move event unconsumed.
        if (!pane.validated) pane.revalidate();
        return false;
    }
}
