/*
 * Select button action with key "SELECT". Its clearKey fires every ClickListener on the actor that
 * holds keyboard focus in the owner's stage. When no actor has focus, it does nothing.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SelectAction implements PurchaseCallback
{
	private DialogScreen screen;

	SelectAction(DialogScreen dialogScreen)
	{
		screen = dialogScreen;
	}

	@Override
	public String getKey()
	{
		return "SELECT";
	}

	@Override
	public void clearKey()
	{
		final Actor actor = screen.owner.getStage().getKeyboardFocus();
		if (actor != null) {
			for (EventListener listener : actor.getListeners()) {
				// clicked is called directly with a null event and zero coordinates, not through a
				// real touch.
				if (listener instanceof ClickListener) {
					((ClickListener) listener).clicked(null, 0f, 0f);
				}
			}
		}
	}
}
