/*
 * Starts an in-app purchase of the full-version product, but only while the engine's settings
 * object reports available. If the purchase call throws, the error is logged and a failure dialog
 * is posted to the activity's UI thread.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import tv.ouya.console.api.Product;

/**
 * Launches the purchase flow for the full version.
 */
final class BuyFullVersionListener extends ClickListener {

	private final MainMenuScreen game;

	BuyFullVersionListener(final MainMenuScreen game) {
		this.game = game;
	}
	
	@Override
	public final void clicked(final InputEvent event, final float x, final float y) {
		if (!game.game.engine.settings.available)
			return;
		
		PurchaseManager lc = game.game.engine.settings;
		
		try {
			lc.purchase(new Product("naturalSoccer_fullVersion", "Full Version", -1, -1d, null, -1d, -1d, null, null));
		} catch (final Exception e) {
			e.printStackTrace();
			lc.activity.runOnUiThread(new PurchaseFailedDialog(lc, e));
		}
	}
}
