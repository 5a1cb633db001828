/*
 * Single-style text widget that lays its text out once in a font cache and clips it to its bounds.
 * When the text is wider than the space inside the background, it slides the text left after a
 * delay and loops. setText and layout restart the elapsed timer; act turns elapsed into
 * scrollOffset, and draw fades the text in over the first half second of each cycle. Preferred
 * size comes from the measured text plus background padding.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

/**
 * A {@link Label} that scrolls automatically if its {@link #setText(CharSequence) text} is wider
 * than its width. Scrolling begins after 3 seconds and moves at two centimeters per second.
 * @see Label
 */
public final class ScrollingLabel extends Widget
{
	private final GlyphLayout textBounds = new GlyphLayout();
	private final StringBuilder text = new StringBuilder();

	private BitmapFontCache fontCache;
	private Label.LabelStyle style;
	private int align = Align.left;
	private int lineAlign = Align.left;
	private final Color fontColor = new Color();
	private boolean boundsDirty = true;
	private float scrollOffset;
	private float fontScaleX = 1, fontScaleY = 1;
	private float elapsed;
	/**
	 * Set by layout; act scrolls only while it is false.
	 */
	private boolean fits;

	public ScrollingLabel(CharSequence text, Skin skin, String styleName) {
		this(text, skin.get(styleName, Label.LabelStyle.class));
	}

	private ScrollingLabel (CharSequence text, Label.LabelStyle style) {
		if (text != null) this.text.append(text);

		if (style == null) throw new IllegalArgumentException("style cannot be null.");
		if (style.font == null) throw new IllegalArgumentException("Missing LabelStyle font.");
		this.style = style;
		fontCache = new BitmapFontCache(style.font, style.font.usesIntegerPositions());

		// Invalidating first marks the bounds dirty, so getPrefWidth and getPrefHeight measure the
		// text before the initial size is set.
		invalidateHierarchy();
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	/**
	 * Unchanged text returns early without invalidating or restarting the timer. Other
	 * CharSequences are compared char by char, and null becomes a single space. A change resets
	 * elapsed, so the 3 s delay and the fade-in begin again.
	 */
	public void setText (CharSequence newText) {
		if (newText instanceof StringBuilder) {
			if (text.equals(newText)) return;
			text.setLength(0);
			text.append((StringBuilder)newText);
		} else {
			if (newText == null) newText = " ";
			boolean matches = text.length == newText.length();
			if (matches) {
				char[] chars = text.chars;
				for (int i = 0, n = text.length; i < n; i++) {
					if (chars[i] != newText.charAt(i)) {
						matches = false;
						break;
					}
				}
			}
			if (matches) return;
			text.setLength(0);
			text.append(newText);
		}
		invalidate();
		elapsed = 0f;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		boundsDirty = true;
	}

	private void updateBounds() {
		boundsDirty = false;
		textBounds.setText(fontCache.getFont(), text);
		// The text is measured at the font's current scale, then multiplied by fontScaleX and
		// fontScaleY.
		textBounds.width *= fontScaleX;
		textBounds.height *= fontScaleY;
	}

	@Override
	public void layout () {
		if (boundsDirty) updateBounds();

		final BitmapFont font = fontCache.getFont();
		final float oldScaleX = font.getScaleX();
		final float oldScaleY = font.getScaleY();
		// A custom scale is put on the font only while the cache is filled, and the old scale is
		// restored afterwards.
		if (fontScaleX != 1 || fontScaleY != 1) font.getData().setScale(fontScaleX, fontScaleY);

		Drawable background = style.background;
		float width = getWidth(), height = getHeight();
		float x = 0, y = 0;
		if (background != null) {
			x = background.getLeftWidth();
			y = background.getBottomHeight();
			width -= background.getLeftWidth() + background.getRightWidth();
			height -= background.getTopHeight() + background.getBottomHeight();
		}
		if ((align & Align.top) != 0) {
			// Non-flipped fonts draw downward from y, hence the later y += textBounds.height.
			// Vertical centering truncates to whole pixels.
			y += fontCache.getFont().isFlipped() ? 0 : (height - textBounds.height);
			y += style.font.getDescent();
		}
		else if ((align & Align.bottom) != 0) {
			y += fontCache.getFont().isFlipped() ? (height - textBounds.height) : 0;
			y -= style.font.getDescent();
		}
		else
			y += (int)((height - textBounds.height) / 2);
		if (!fontCache.getFont().isFlipped()) y += textBounds.height;
		// Without Align.left, right alignment adds the full free width; otherwise half of it is
		// added, truncated.
		if ((align & Align.left) == 0) {
			if ((align & Align.right) != 0)
				x += (width - textBounds.width);
			else
				x += (int)((width - textBounds.width) / 2);
		}
		fontCache.setText(text, x, y, textBounds.width, lineAlign, false);

		if (fontScaleX != 1 || fontScaleY != 1) font.getData().setScale(oldScaleX, oldScaleY);

		// fits compares the text with the width inside the background; layout also restarts
		// elapsed.
		fits = textBounds.width < width;
		elapsed = 0f;
	}

	@Override
	public void draw (Batch batch, float parentAlpha)  {
		validate();

		Color color = getColor();
		if (style.background != null) {
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		fontCache.setColor(style.fontColor == null ? color : fontColor.set(color).mul(style.fontColor));
		fontCache.setPosition(getX() - scrollOffset, getY());

		// fade reaches 1 half a second after elapsed restarts.
		float fade = Math.min(1.f, elapsed / 0.5f);

		// Flushing before clipBegin and before clipEnd keeps earlier batched draws unclipped and
		// makes the text draw inside the clip.
		batch.flush();
		clipBegin();
		fontCache.draw(batch, fade * parentAlpha);
		batch.flush();
		clipEnd();
	}

	@Override
	public float getPrefWidth() {
		if (boundsDirty) updateBounds();
		float width = textBounds.width;
		Drawable background = style.background;
		if (background != null)
			width += background.getLeftWidth() + background.getRightWidth();
		return width;
	}

	@Override
	public float getPrefHeight() {
		if (boundsDirty) updateBounds();
		// getDescent is negative, so this adds twice its size: a height of 20 and a descent of -4
		// give 28 before padding.
		float height = textBounds.height - style.font.getDescent() * 2;
		Drawable background = style.background;
		if (background != null) height += background.getTopHeight() + background.getBottomHeight();
		return height;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		elapsed += delta;
		if (elapsed < 3)
			scrollOffset = 0;
		else if (!fits) {
			// The offset is the seconds past 3, times pixels per centimeter, times 2. At 40 px/cm
			// with 300 px of text, the offset is 80 px one second in and passes 400 px after 5 s,
			// at elapsed 8. The cycle then restarts from 0 with a fade-in.
			scrollOffset = (elapsed - 3) * Gdx.graphics.getPpcX() * 2;
			if (boundsDirty) updateBounds();
			if (scrollOffset > textBounds.width + 100)
				elapsed = 0;
		}
	}
}
