/*
 * A text widget that lays out a string through a font cache, respecting the paddings of its
 * LabelStyle background and an alignment, and colors itself by keyboard focus. Text size is
 * measured lazily: invalidate raises a flag, and the next layout or preferred-size query
 * remeasures with the font and applies scaleX and scaleY. layout then places the cached glyphs
 * inside the background's inner area, and draw validates first so the cache is current before it
 * is positioned and drawn.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

public class TextLabel extends Widget {
    /**
     * Measured text size, already multiplied by scaleX and scaleY; it is current only while
     * needsLayout is false.
     */
    private final GlyphLayout textBounds;
    private final StringBuilder text;
    private BitmapFontCache fontCache;
    /**
     * alignment positions the whole text block inside the widget, while horizontalAlign aligns
     * lines within the block's width in the font cache.
     */
    private int alignment;
    private int horizontalAlign;
    private Label.LabelStyle style;
    private boolean needsLayout;
    private float scaleX;
    private float scaleY;

    private TextLabel(final CharSequence text, final Label.LabelStyle style) {
        this.textBounds = new GlyphLayout();
        this.text = new StringBuilder();
        this.alignment = Align.left;
        this.horizontalAlign = Align.left;
        this.needsLayout = true;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        // Null text leaves the label empty. The style and its font are checked only after the text
        // is copied, and if either is missing an IllegalArgumentException is thrown.
        if (text != null) {
            this.text.append(text);
        }
        if (style == null) {
            throw new IllegalArgumentException("style cannot be null.");
        }
        if (style.font == null) {
            throw new IllegalArgumentException("Missing LabelStyle font.");
        }
        this.style = style;
        this.fontCache = new BitmapFontCache(style.font, style.font.usesIntegerPositions());
        this.invalidateHierarchy();
        // Takes its preferred size at once, so it has usable bounds before any parent layout sets
        // them.
        this.setWidth(this.getPrefWidth());
        this.setHeight(this.getPrefHeight());
    }

    public TextLabel(final CharSequence charSequence, final Skin skin, final String s) {
        this(charSequence, skin.get(s, Label.LabelStyle.class));
    }

    @Override
    public void invalidate() {
        super.invalidate();
        this.needsLayout = true;
    }

    /**
     * Clears the flag first. GlyphLayout measures at the font's current scale, and the result is
     * then multiplied by this label's own scale.
     */
    private void computeTextBounds() {
        this.needsLayout = false;
        this.textBounds.setText(this.fontCache.getFont(), this.text);
        this.textBounds.width *= this.scaleX;
        this.textBounds.height *= this.scaleY;
    }

    @Override
    public void layout() {
        if (this.needsLayout) {
            this.computeTextBounds();
        }
        final BitmapFont font = this.fontCache.getFont();
        final float scaleX = font.getScaleX();
        final float scaleY = font.getScaleY();
        // The font is set to the label's scale only around setText; its previous scale, saved
        // above, is restored at the end of layout.
        if (this.scaleX != 1.0f || this.scaleY != 1.0f) {
            font.getData().setScale(this.scaleX, this.scaleY);
        }
        final Drawable background = this.style.background;
        float width = this.getWidth();
        float height = this.getHeight();
        float n;
        float n2;
        // n and n2 start at the background's left and bottom padding, and width and height shrink
        // to the inner area. For example, 200x40 with a PlaceholderDrawable gives origin 16,16 and
        // an inner area of 168x8.
        if (background != null) {
            n = background.getLeftWidth();
            n2 = background.getBottomHeight();
            width -= background.getLeftWidth() + background.getRightWidth();
            height -= background.getTopHeight() + background.getBottomHeight();
        } else {
            n = 0.0f;
            n2 = 0.0f;
        }
        float n4;
        // Top alignment on an upright font uses all the space above the text, bottom uses none,
        // and centering takes half, truncated to an int. With an inner height of 8 and a text
        // height of 5, centering gives n4 = n2 + 1.
        if ((this.alignment & Align.top) != 0x0) {
            n4 = n2 + (this.fontCache.getFont().isFlipped() ? 0.0f : (height - this.textBounds.height)) + this.style.font.getDescent();
        } else if ((this.alignment & Align.bottom) != 0x0) {
            n4 = n2 + (this.fontCache.getFont().isFlipped() ? (height - this.textBounds.height) : 0.0f) - this.style.font.getDescent();
        } else {
            n4 = n2 + (int) ((height - this.textBounds.height) / 2.0f);
        }
        // On an upright font the cache's y is the top of the text, so the bounds height is added;
        // a flipped font uses n4 as it is.
        final float n5 = this.fontCache.getFont().isFlipped() ? n4 : (n4 + this.textBounds.height);
        // A horizontal offset applies only without left alignment. Right alignment shifts the text
        // by the full slack, and centering shifts it by half, truncated to an int.
        if ((this.alignment & Align.left) == 0x0) {
            if ((this.alignment & Align.right) != 0x0) {
                n += width - this.textBounds.width;
            } else {
                n += (int) ((width - this.textBounds.width) / 2.0f);
            }
        }
        this.fontCache.setText(this.text, n, n5, this.textBounds.width, this.horizontalAlign, false);
        if (this.scaleX != 1.0f || this.scaleY != 1.0f) {
            font.getData().setScale(scaleX, scaleY);
        }
    }

    @Override
    public void draw(final Batch spriteBatch, final float parentAlpha) {
        this.validate();
        // The background is tinted black when focused and white otherwise, and the text light gray
        // or dark gray, so the style's fontColor is never read here.
        final Color color = this.hasFocus() ? Color.BLACK : Color.WHITE;
        if (this.style.background != null) {
            spriteBatch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            this.style.background.draw(spriteBatch, this.getX(), this.getY(), this.getWidth(), this.getHeight());
        }
        final Color fontColor = this.hasFocus() ? Color.LIGHT_GRAY : Color.DARK_GRAY;
        this.fontCache.setColor(fontColor);
        this.fontCache.setPosition(this.getX(), this.getY());
        this.fontCache.draw(spriteBatch, fontColor.a * parentAlpha);
    }

    @Override
    public float getPrefWidth() {
        if (this.needsLayout) {
            this.computeTextBounds();
        }
        float n = this.textBounds.width;
        final Drawable background = this.style.background;
        if (background != null) {
            n += background.getLeftWidth() + background.getRightWidth();
        }
        return n;
    }

    @Override
    public float getPrefHeight() {
        if (this.needsLayout) {
            this.computeTextBounds();
        }
        // The descent is subtracted twice; libGDX reports it as a negative value, so this adds
        // room below and above the text.
        float n = this.textBounds.height - this.style.font.getDescent() * 2.0f;
        final Drawable background = this.style.background;
        if (background != null) {
            n += background.getTopHeight() + background.getBottomHeight();
        }
        return n;
    }

    /**
     * Walks from this label up through its parents, returning true when the label or any ancestor
     * holds keyboard focus. getStage is dereferenced at each step, so the label must be on a
     * stage.
     */
    public boolean hasFocus() {
        Actor actor = this;
        while (this.getStage().getKeyboardFocus() != actor) {
            if ((actor = actor.getParent()) == null) {
                return false;
            }
        }
        return true;
    }
}
