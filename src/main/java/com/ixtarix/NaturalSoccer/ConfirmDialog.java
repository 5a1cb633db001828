/*
 * Yes/no confirmation dialog that shows one padded message label, with A bound to a yes action and
 * B to a no action. configure stores the message and both callbacks and must run before
 * handleEvent, because handleEvent copies the stored message into the label each time the dialog
 * is shown.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Collection;

public final class ConfirmDialog extends DialogScreen<Object>
{
	Runnable onYes;
	Runnable onNo;
	private String message;
	private Label label;
	private Table table;
	private PurchaseCallback yesButton;
	private PurchaseCallback noButton;

	public ConfirmDialog(MainMenuScreen mainMenuScreen)
	{
		super(mainMenuScreen);

		label = new Label("", mainMenuScreen.getSkin());
		table = new Table();
		table.add(label).pad(16);

		yesButton = new YesAction(this);
		noButton = new NoAction(this);
		tint = new Color(.7f, .25f, 0f, 1f);
	}

	@Override
	public void handleEvent(OptionsStage stage, Object arg)
	{
		stage.setTitle("");
		stage.setScrollContent(table);
		// A null collection leaves the stage's item list empty; the cast selects the Collection
		// overload of setItems.
		stage.setItems((Collection<com.badlogic.gdx.scenes.scene2d.Actor>) null);
		label.setText(message);
		stage.setButton(PadButton.A, yesButton);
		stage.setButton(PadButton.B, noButton);
	}

	public ConfirmDialog configure(String text, Runnable yesFunc, Runnable noFunc)
	{
		message = text;
		onYes = yesFunc;
		onNo = noFunc;
		return this;
	}
}
