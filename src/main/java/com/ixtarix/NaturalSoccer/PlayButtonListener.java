/*
 * Passes each click on its actor to the given screen's playMatchDay.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PlayButtonListener extends ClickListener {
	private LeagueHubScreen screen;

	PlayButtonListener(LeagueHubScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.playMatchDay();
	}
}
