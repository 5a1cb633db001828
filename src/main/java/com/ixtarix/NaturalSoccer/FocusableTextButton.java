/*
 * Text button that changes its look while it holds the stage's keyboard focus: act pulses its
 * label grey and getColor darkens the button's tint. It also carries help text, which the
 * navigator shows as a hint.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public final class FocusableTextButton extends TextButton implements Labeled
{
	private OptionsStage stage;
	private Color focusTint = new Color();
	private String helpText;

	public FocusableTextButton(OptionsStage stage, String text, Skin skin, String styleName) {
		super(text, skin, styleName);
		this.stage = stage;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (stage.getKeyboardFocus() == this) {
			// Pulse the label brightness while focused
			float t = (float)(Math.abs(Math.sin(System.currentTimeMillis() / 1000.0 * 2.0)) * 0.2);
			// t swings between 0 and 0.2 with a period of about 1.57 s, so the label brightness x
			// runs between 1 and 0.8.
			float x = 1f - t;
			getLabel().setColor(x, x, x, 1f);
		}
		else
			getLabel().setColor(Color.BLACK);
	}

	@Override
	public Color getColor() {
		// While focused the tint is scaled to 30% with alpha forced back to 1; the actor's own
		// color is left unchanged.
		focusTint.set(super.getColor());
		if (stage.getKeyboardFocus() == this) {
			focusTint.mul(0.3f);
			focusTint.a = 1;
		}
		return focusTint;
	}

	public void setHelpText(String text)
	{
		helpText = text;
	}

	@Override
	public String getHelpText() {
		return helpText;
	}
}
