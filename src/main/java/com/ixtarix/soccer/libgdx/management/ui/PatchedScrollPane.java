/*
 * The three listener hooks are called from ScrollPane's constructor, before this class's field
 * initializers run, so each listener is given a pane whose fields still hold Java defaults
 * (activePointer 0, flingDuration 0). After construction the copied state is only current once
 * revalidate has run since the last layout, which validated records. The overridden setters keep
 * scrollX and scrollY equal to the pane's clamped position.
 */
package com.ixtarix.soccer.libgdx.management.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ixtarix.NaturalSoccer.ScrollDragListener;
import com.ixtarix.NaturalSoccer.ScrollGestureListener;
import com.ixtarix.NaturalSoccer.ScrollWheelListener;

/**
 * A ScrollPane whose input is handled by ScrollDragListener (scroll bar knobs and tracks),
 * ScrollGestureListener (touch pan and fling) and ScrollWheelListener (mouse wheel) instead of the
 * pane's own listeners. Those listeners read and write the public state below; revalidate and
 * updateBars copy it from the pane, setScrollX/setScrollY/clamp/setPercentX/setPercentY write it
 * back, and act runs the fling the gesture listener starts.
 */
public class PatchedScrollPane extends ScrollPane {
    /** Pointer that drags a knob, -1 when none. */
    public int activePointer = -1;
    /** Whether the fields below match the pane since its last layout. */
    public boolean validated;
    /**
     * Copied from isScrollX and isScrollY at revalidate; updateBars places both bars whatever
     * these say.
     */
    public boolean hScrollEnabled, vScrollEnabled;
    public boolean draggingH, draggingV;
    /** How far the content can scroll on either axis; 0 means there is nothing to scroll. */
    public float scrollableExtent;
    /** Scroll bar tracks and knobs in the pane's coordinates. */
    public final Rectangle hTrack = new Rectangle(), hKnob = new Rectangle();
    public final Rectangle vTrack = new Rectangle(), vKnob = new Rectangle();
    /** Last point of a knob drag. */
    public final Vector2 dragStart = new Vector2();
    /**
     * Working scroll position; setScrollX and setScrollY store the pane's clamped value here, and
     * act moves it during a fling.
     */
    public float scrollX, scrollY;
    public float visibleWidth, visibleHeight;
    public float contentWidth, contentHeight;
    /**
     * Seconds of fling left; act only moves the content while this is above 0.
     */
    public float flingTimer;
    /**
     * Seconds over which a fling fades; act divides by it, so it must not be 0.
     */
    public float flingDuration = 1f;
    /**
     * Pixels per second, subtracted from scrollX and scrollY, so a positive value moves the
     * position toward 0.
     */
    public float flingVelocityX, flingVelocityY;

    public PatchedScrollPane(Actor content, Skin skin, String styleName) {
        super(content, skin, styleName);
    }

    /** Puts the pane in its start state: no knob drag, no fling, state to be read again. */
    public void initialize() {
        activePointer = -1;
        draggingH = false;
        draggingV = false;
        flingTimer = 0;
        validated = false;
    }

    /**
     * With a controller there is no touch that would bring fading scroll bars back, so they stay
     * shown.
     */
    public void setControllerMode(boolean controllerMode) {
        setFadeScrollBars(!controllerMode);
    }

    public void setContent(Group content) {
        setActor(content);
    }

    @Override
    protected void addCaptureListener() {
        addCaptureListener(new ScrollDragListener(this));
    }

    @Override
    protected ActorGestureListener getFlickScrollListener() {
        return new ScrollGestureListener(this);
    }

    @Override
    protected void addScrollListener() {
        addListener(new ScrollWheelListener(this));
    }

    @Override
    public void layout() {
        super.layout();
        validated = false;
    }

    /** Lays the pane out if needed and reads its sizes, scroll position and bars. */
    public void revalidate() {
        // validate lays the pane out if it is invalid, so the sizes read next are current.
        validate();
        Actor content = getActor();
        visibleWidth = getScrollWidth();
        visibleHeight = getScrollHeight();
        contentWidth = content == null ? 0 : content.getWidth();
        contentHeight = content == null ? 0 : content.getHeight();
        hScrollEnabled = isScrollX();
        vScrollEnabled = isScrollY();
        // The larger axis wins, e.g. max x 0 and max y 300 give 300.
        scrollableExtent = Math.max(getMaxX(), getMaxY());
        // Runs after the sizes are set, since the knob sizes are computed from them.
        updateBars();
        validated = true;
    }

    /** Reads the scroll position and places the knobs on their tracks for it. */
    public void updateBars() {
        scrollX = getScrollX();
        scrollY = getScrollY();
        ScrollPaneStyle style = getStyle();
        Drawable bg = style.background;
        float left = bg == null ? 0 : bg.getLeftWidth();
        float right = bg == null ? 0 : bg.getRightWidth();
        float bottom = bg == null ? 0 : bg.getBottomHeight();
        float barHeight = getScrollBarHeight();
        float barWidth = getScrollBarWidth();

        hTrack.set(left, bottom, visibleWidth, barHeight);
        float knobWidth = style.hScrollKnob == null ? 0 : style.hScrollKnob.getMinWidth();
        // Knob width follows the visible share, truncated to whole pixels, never under the skin's
        // minimum and never over the track: a 200 track with 200 visible of 800 content gives 50.
        if (contentWidth > 0) knobWidth = Math.max(knobWidth, (int)(hTrack.width * visibleWidth / contentWidth));
        knobWidth = Math.min(knobWidth, hTrack.width);
        // The knob slides across the free part of the track; at 50% a 50-wide knob on a 200 track
        // sits 75 from its left end.
        hKnob.set(hTrack.x + (hTrack.width - knobWidth) * getScrollPercentX(), hTrack.y, knobWidth, barHeight);

        // The vertical track runs up the right edge, starting above the horizontal bar's height.
        vTrack.set(getWidth() - right - barWidth, bottom + barHeight, barWidth, visibleHeight);
        float knobHeight = style.vScrollKnob == null ? 0 : style.vScrollKnob.getMinHeight();
        if (contentHeight > 0) knobHeight = Math.max(knobHeight, (int)(vTrack.height * visibleHeight / contentHeight));
        knobHeight = Math.min(knobHeight, vTrack.height);
        // Scene2d y grows upward while percent 0 is the top, hence 1 - percent: percent 0 puts the
        // knob at the top of the track.
        vKnob.set(vTrack.x, vTrack.y + (vTrack.height - knobHeight) * (1 - getScrollPercentY()), barWidth, knobHeight);
    }

    @Override
    public void setScrollX(float pixels) {
        super.setScrollX(pixels);
        // Read back so the copy holds the clamped value, e.g. -20 becomes 0.
        scrollX = getScrollX();
    }

    @Override
    public void setScrollY(float pixels) {
        super.setScrollY(pixels);
        scrollY = getScrollY();
    }

    public void setPercentX(float percentX) {
        setScrollPercentX(percentX);
        updateBars();
    }

    public void setPercentY(float percentY) {
        setScrollPercentY(percentY);
        updateBars();
    }

    /** Writes scrollX and scrollY back to the pane, kept within 0..max on each axis. */
    public void clamp() {
        setScrollX(scrollX);
        setScrollY(scrollY);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The fling slows down linearly over flingDuration.
        if (flingTimer > 0) {
            // E.g. with 0.25 s of a 1 s fling left, velocity 400 and a 0.016 s frame, scrollX
            // drops by 400 × 0.25 × 0.016 = 1.6.
            float alpha = flingTimer / flingDuration;
            scrollX -= flingVelocityX * alpha * delta;
            scrollY -= flingVelocityY * alpha * delta;
            clamp();
            flingTimer -= delta;
            if (flingTimer <= 0) {
                flingVelocityX = 0;
                flingVelocityY = 0;
            }
        }
    }
}
