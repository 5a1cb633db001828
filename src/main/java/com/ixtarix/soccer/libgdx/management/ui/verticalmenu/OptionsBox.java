package com.ixtarix.soccer.libgdx.management.ui.verticalmenu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.StringBuilder;
import com.ixtarix.NaturalSoccer.OptionList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A text style option box that shows the selected item of an
 * {@link OptionList}.
 * 
 * 
 * @param <T>
 *            the same type of items on the {@link OptionList}.
 * @see OptionList
 * @see OptionsBoxStyle
 */
public class OptionsBox<T> extends Widget {
	private final GlyphLayout textBounds = new GlyphLayout();
	private final StringBuilder textBuffer = new StringBuilder();
	private int alignment = Align.left;
	private int horizontalAlignment = Align.left;

	private boolean layoutDirty = true;

	public int selectedIndex;
	private float fontScaleX = 1, fontScaleY = 1;
	private ArrayList<String> itemTexts;

	public OptionList<T> items;
	public OptionsBoxStyle style;
	private float prefWidth;
	private float prefHeight;
	private BitmapFontCache fontCache;

	private OptionsBox(OptionList<T> items, OptionsBoxStyle style) {
		itemTexts = new ArrayList<String>();
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		if (style.font == null)
			throw new IllegalArgumentException("Missing LabelStyle font.");
		this.style = style;
		this.fontCache = new BitmapFontCache(style.font,
				style.font.usesIntegerPositions());
		invalidateHierarchy();
		// setItems has not run yet, so the preferred width and height read here are still zero.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		// Items are always right-aligned; this overrides the left defaults set at the field
		// declarations.
		alignment = Align.right;
		horizontalAlignment = Align.right;
		invalidate();
		setItems(items);

	}

	/** Creates a new OptionsBox from a skin that has the {@link OptionsBoxStyle} registered. */
	public OptionsBox(OptionList<T> items, Skin skin) {
		this(items, skin.get(OptionsBoxStyle.class));
	}

	/**
	 * Also marks the text bounds to be recomputed on the next layout.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		layoutDirty = true;
	}

	@Override
	public void layout() {
		if (layoutDirty) {
			layoutDirty = false;
			// Text is measured only after an invalidate, and the measurement is multiplied by the
			// box's own font scale.
			textBounds.setText(fontCache.getFont(), textBuffer);
			textBounds.width *= fontScaleX;
			textBounds.height *= fontScaleY;
		}

		BitmapFont font = fontCache.getFont();
		float oldScaleX = font.getScaleX();
		float oldScaleY = font.getScaleY();
		// The font comes from the style and may be shared with other widgets, so its scale is
		// changed only for this layout and restored at the end.
		if (fontScaleX != 1 || fontScaleY != 1)
			font.getData().setScale(fontScaleX, fontScaleY);

		Drawable background = style.background;
		float width = this.getWidth();
		float height = this.getHeight();
		float textWidth = textBounds.width;
		float textHeight = textBounds.height;
		float x = 0;
		float y = 0;
		if (background != null) {
			x = background.getLeftWidth();
			y = background.getBottomHeight();
			width -= background.getLeftWidth() + background.getRightWidth();
			height -= background.getBottomHeight() + background.getTopHeight();
		}

		if ((alignment & Align.top) != 0) {
			y += fontCache.getFont().isFlipped() ? 0 : height - textHeight;
			y += style.font.getDescent();
		} else if ((alignment & Align.bottom) != 0) {
			y += fontCache.getFont().isFlipped() ? height - textHeight : 0;
			y -= style.font.getDescent();
		} else {
			// With no vertical flag the text is centred and truncated to whole pixels: a height of
			// 30 and a text height of 13 give y += 8.
			y += (int) ((height - textHeight) / 2);
		}

		// An unflipped font draws downward from y, so y is moved to the top of the text.
		if (!fontCache.getFont().isFlipped())
			y += textHeight;
		// When the left flag is set, x stays at the background's left padding.
		if ((alignment & Align.left) == 0) {
			if ((alignment & Align.right) != 0)
				x += width - textWidth;
			else
				x += (int) ((width - textWidth) / 2);
		}

		fontCache.setText(textBuffer, x, y, textBounds.width,
				horizontalAlignment, false);

		if (fontScaleX != 1 || fontScaleY != 1)
			font.getData().setScale(oldScaleX, oldScaleY);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Forces a pending layout so the cache holds the current text before drawing.
		validate();
		Color color = getColor();
		if (style.background != null) {
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}

		// The text is white when focused and black otherwise, the reverse of the tint returned by
		// getColor.
		fontCache.setColor(hasKeyboardFocus() ? Color.WHITE : Color.BLACK);
		fontCache.setPosition(getX(), getY());
		fontCache.draw(batch, color.a * parentAlpha);
	}

	@Override
	public float getPrefWidth() {
		return prefWidth;
	}

	@Override
	public float getPrefHeight() {
		return prefHeight;
	}

	/**
	 * Set this box items. Also takes care of placing the initial selection.
	 * 
	 * @param items
	 *            The {@link OptionList} used.
	 */
	public final void setItems(OptionList<T> items) {
		if (items == null)
			throw new IllegalArgumentException("items cannot be null.");
		this.items = items;
		this.selectedIndex = 0;
		Drawable background = style.background;
		BitmapFont font = style.font;
		// This reads style.background directly, so the style must have a background. For example,
		// top 4, bottom 4, cap height 10 and descent -3 give 4 + 4 + 10 + 6 = 24, unless the
		// background's minimum height is larger.
		prefHeight = Math
				.max(background.getTopHeight() + background.getBottomHeight()
						+ font.getCapHeight() - font.getDescent() * 2,
						background.getMinHeight());
		itemTexts.clear();
		for (int i = 0; i < items.options.length; i++)
			itemTexts.add(items.labelFor(items.options[i]));
		updatePrefWidth(itemTexts);
		selectIndex(0);
		invalidateHierarchy();
	}

	/**
	 * Select the specified index. This method also performs skipping and fires
	 * a change event.
	 * 
	 * @param index
	 *            The index you want to select.
	 * 
	 * @see #selectItem(Object)
	 * @see #isItemSkipped(Object)
	 */
	public final void selectIndex(int index) {
		this.selectedIndex = index;
		/* A skipped item falls back to a neighbouring index. */
		if (isItemSkipped(items.options[selectedIndex]))
			selectedIndex = (selectedIndex > 0) ? selectedIndex - 1 : 1;

		// The fallback above is taken once and not checked again. The buffer is replaced and the
		// hierarchy invalidated only when the text differs, and a null label shows as empty.
		CharSequence oldText = itemTexts.get(selectedIndex);
		if (oldText instanceof StringBuilder) {
			if (!textBuffer.equals(oldText)) {
				textBuffer.setLength(0);
				textBuffer.append((StringBuilder) oldText);
				invalidateHierarchy();
			}
		} else {
			boolean same = true;
			if (oldText == null)
				oldText = "";
			int length = textBuffer.length;
			char[] chars = textBuffer.chars;
			if (length == oldText.length()) {
				for (int i = 0; i < length; i++)
					if (chars[i] != oldText.charAt(i)) {
						same = false;
						break;
					}
			} else
				same = false;
			if (!same) {
				textBuffer.setLength(0);
				textBuffer.append(oldText);
				invalidateHierarchy();
			}
		}
		// A change event is fired on every call, even when the text did not change. The pooled
		// event is returned to the pool after firing.
		ChangeEvent changeEvent = Pools.obtain(ChangeEvent.class);
		fire(changeEvent);
		Pools.free(changeEvent);
	}

	/**
	 * Determines if some item should be skipped thus not allowed to be selected
	 * in any way. By default, this method always returns false since no item is
	 * skipped. Override to implement.
	 * 
	 * @param item
	 *            The item itself.
	 * @return true if it must be skipped.
	 */
	protected boolean isItemSkipped(T item) {
		return false;
	}

	/**
	 * Search the specified item position on the list and automatically selects
	 * it if found. If the item is not found, a runtime error is produced.
	 * 
	 * @param item
	 *            The item to be selected.
	 */
	public final void selectItem(T item) {
		int index = -1;
		for (int i = 0; i < items.options.length; i++)
			if (items.options[i].equals(item)) {
				index = i;
				break;
			}
		// An item that is not among the options raises an Error.
		if (index == -1)
			throw new Error();

		// A skipped item moves the selection to the next index, or to the previous one when it is
		// the last.
		if (!isItemSkipped(item))
			selectIndex(index);
		else if (index < items.options.length - 1)
			selectIndex(++index);
		else
			selectIndex(--index);
	}

	/**
	 * @return The index of the currently selected item.
	 */
	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * @return The current {@link OptionList}.
	 * @see #setItems(OptionList)
	 */
	public final OptionList<T> getItems() {
		return items;
	}

	/**
	 * Moves selection to the previous item declared, if any.
	 * 
	 */
	public final void selectPrevious() {
		if (selectedIndex > 0) {
			int index = selectedIndex - 1;
			// A skipped previous item steps one further back. At index 0 it goes to index 1
			// instead.
			if (isItemSkipped(items.options[index]))
				index = (index > 0) ? index - 1 : 1;
			selectIndex(index);
		}
	}

	/**
	 * Moves selection to the next item declared, if any.
	 */
	public final void selectNext() {
		if (selectedIndex < items.options.length - 1) {
			int index = selectedIndex + 1;
			// A skipped next item steps one further forward, never past the last index.
			if (isItemSkipped(items.options[index]))
				index = (index < items.options.length - 2) ? index + 1 : items.options.length - 1;
			selectIndex(index);
		}
	}

	@Override
	public Color getColor() {
		return hasKeyboardFocus() ? Color.BLACK : Color.WHITE;
	}

	/**
	 * @return Determines if the widget's grandparent has the keyboard focus on
	 *         the {@link com.badlogic.gdx.scenes.scene2d.Stage Stage}.
	 */
	public boolean hasKeyboardFocus() {
		// Focus belongs to the grandparent, not this widget, so the box must be on a stage with a
		// grandparent.
		return getStage().getKeyboardFocus() == getParent().getParent();
	}

	/**
	 * Set the preferable width automatically based on all the entries text (not
	 * selected) size. The preferable width only ever grows.
	 * 
	 * @param items
	 *            The items to be measured.
	 */
	public final void updatePrefWidth(Collection<?> items) {
		float maxWidth = 0;
		// Widths come from the unscaled style font, so fontScaleX does not affect the preferred
		// width.
		for (Object object : items)
			maxWidth = Math.max(
					new GlyphLayout(style.font, String.valueOf(object)).width,
					maxWidth);
		maxWidth += style.background.getLeftWidth()
				+ style.background.getRightWidth();
		if (maxWidth > prefWidth)
			prefWidth = maxWidth;
		invalidateHierarchy();
	}

	/**
	 * The style for a text options box, see {@link OptionsBox}.
	 * 
	 * 
	 */
	public static class OptionsBoxStyle {
		/** A background to be drawn beneath the selected option box. */
		public Drawable background;

		/** The font for the options displayed on the box. */
		public BitmapFont font;

		/** The color of the font. */
		public Color fontColor;

		/** Creates an empty style with no colors or font set. */
		public OptionsBoxStyle() {
		}

		/** Set the label colour and font.
		 * 
		 * @param font
		 *            The font on the label.
		 * @param fontColor
		 *            The color of the font. */
		public OptionsBoxStyle(BitmapFont font, Color fontColor) {
			this.font = font;
			this.fontColor = fontColor;
		}

		/** Creates a new label style from the given one, copying its background, font and font color.
		 * @param style
		 *            The style used as a template. */
		public OptionsBoxStyle(OptionsBoxStyle style) {
			this.background = style.background;
			this.font = style.font;
			if (style.fontColor != null)
				this.fontColor = new Color(style.fontColor);
		}
	}
}
