/*
 * Keyboard listener for menu stages that works only while the screen's focus navigator is active.
 * A, Space and Enter press pad button A; B, Backspace and Escape press B; X and Y press their own
 * buttons. The four D-pad keys move the focus one step.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class KeyInputListener extends InputListener
{
	private final MainMenuScreen screen;

	KeyInputListener(MainMenuScreen mainMenuScreen)
	{
		screen = mainMenuScreen;
	}

	@Override
	public boolean keyDown(InputEvent event, int keycode)
	{
		FocusNavigator focusNavigator = screen.getFocusNavigator();
		if (focusNavigator.active) {
			switch (keycode) {
			case Keys.A:
			case Keys.SPACE:
			case Keys.ENTER:
				focusNavigator.stage.pressButton(PadButton.A);
				break;

			case Keys.B:
			case Keys.BACKSPACE:
			case Keys.ESCAPE:
				focusNavigator.stage.pressButton(PadButton.B);
				break;

			case Keys.X:
				focusNavigator.stage.pressButton(PadButton.X);
				break;

			case Keys.Y:
				focusNavigator.stage.pressButton(PadButton.Y);
				break;

			// Up passes +1 and down passes -1 on the second axis; left and right pass -1 and +1 on
			// the first.
			case Keys.DPAD_UP:
				focusNavigator.moveFocus(0, 1);
				break;
			case Keys.DPAD_DOWN:
				focusNavigator.moveFocus(0, -1);
				break;
			case Keys.DPAD_LEFT:
				focusNavigator.moveFocus(-1, 0);
				break;
			case Keys.DPAD_RIGHT:
				focusNavigator.moveFocus(1, 0);
				break;
			}
		}
		// True is returned for every key, including unmapped keys and keys pressed while the
		// navigator is inactive, so every key-down counts as handled.
		return true;
	}

	@Override
	public boolean keyUp(InputEvent event, int keycode)
	{
		// Key releases do nothing beyond this lookup, and they are reported as handled too.
		screen.getFocusNavigator();
		return true;
	}

}
