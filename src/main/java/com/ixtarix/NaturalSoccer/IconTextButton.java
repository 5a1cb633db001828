/*
 * A footer button whose label is a controller glyph followed by an item's key; clicking it clears
 * that item's key through ItemClickListener. setItem rebuilds the label and stores the item the
 * listener reads, so a null item leaves the label empty and makes clicks do nothing. draw restarts
 * the batch with GL blending enabled before the button is drawn.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class IconTextButton extends TextButton
{
	private StringBuilder labelBuilder;
	private PadButton iconType;
	PurchaseCallback item;
	
	/**
	 * Footer button that shows a pad-button glyph followed by the item's key. Its up, over and
	 * down drawables are cleared on its own copy of the skin's style, so only the label background
	 * is drawn.
	 */
	public IconTextButton(final Skin skin, final PadButton padButton) {
		// Copying the skin's style keeps the cleared drawables and the color changes below off the
		// style that other buttons use.
		super("", new TextButtonStyle(skin.get(TextButtonStyle.class)));
		this.labelBuilder = new StringBuilder(32);
		this.iconType = padButton;
		this.getStyle().up = null;
		this.getStyle().over = null;
		this.getStyle().down = null;
		ControllerManager.getInstance().hasControllers();
		this.getStyle().fontColor = Color.LIGHT_GRAY;
		this.getStyle().overFontColor = Color.WHITE;
		final Drawable background;
		if (skin.has("footerbutton-background", Drawable.class)) {
			background = skin.getDrawable("footerbutton-background");
		}
		else {
			skin.getDrawable("black");
			background = new PlaceholderDrawable();
			skin.add("footerbutton-background", background, Drawable.class);
		}
		this.getLabel().getStyle().background = background;
		this.addListener(new ItemClickListener(this));
	}
	
	@Override
	public final void draw(final Batch spriteBatch, final float n) {
		spriteBatch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		ControllerManager.getInstance().hasControllers();
		spriteBatch.begin();
		super.draw(spriteBatch, n);
	}
	
	public final void setItem(final PurchaseCallback item) {
		// The builder is reused on every call; clearing it first stops the previous glyph and key
		// from remaining in front of the new ones.
		this.labelBuilder.setLength(0);
		if (item != null) {
			ControllerManager.getInstance().hasControllers();
			//noinspection EnumSwitchStatementWhichMissesCases
			switch (this.iconType) {
				case A: {
					this.labelBuilder.append("\ue101");
					break;
				}
				case B: {
					this.labelBuilder.append("\ue102");
					break;
				}
				case X: {
					this.labelBuilder.append("\ue103");
					break;
				}
				case Y: {
					this.labelBuilder.append("\ue104");
					break;
				}
			}
			this.labelBuilder.append(item.getKey());
		}
		this.getLabel().setText(this.labelBuilder);
		this.item = item;
	}
}
