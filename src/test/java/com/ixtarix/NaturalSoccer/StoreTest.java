/*
 * Checks the BUY FULL VERSION button against the store of OuyaFacade. A purchase attempt ends in
 * the Purchase Failed dialog, and the game stays the trial. A product the store lists puts its
 * formatted price on the button. Products are kept in the OuyaFacade singleton, so the @After
 * empties them again for the other tests.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.Product;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	@After
	public void storeSellsNothingAgain() {
		OuyaFacade.getInstance().setProducts(List.of());
	}

	private static CircleLabel buyButton(Harness h) {
		return Harness.field(h.activity.app.menu.screens.mainMenu, "buyButton", CircleLabel.class);
	}

	/** Moves the focus along the main menu's buttons to BUY FULL VERSION. */
	private static void focusBuyButton(Harness h) {
		// Presses RIGHT at most six times, half a second apart, and stops once the focused label
		// starts with BUY FULL VERSION. If it never gets there, the assertion after the loop
		// prints the whole screen.
		for (int i = 0; i < 6 && !String.valueOf(h.focused()).startsWith("BUY FULL VERSION"); i++) {
			h.press(1, KeyEvent.KEYCODE_DPAD_RIGHT);
			h.seconds(0.5f);
		}
		assertTrue(h.screen(), String.valueOf(h.focused()).startsWith("BUY FULL VERSION"));
	}

	@Test
	public void buyingInTheTrialEndsInTheFailedDialogAndTheGameStaysTheTrial() {
		Harness h = new Harness(1);
		assertTrue(h.activity.app.engine.settings.available);
		focusBuyButton(h);
		h.press(1, KeyEvent.KEYCODE_BUTTON_A);
		h.seconds(1);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no purchase dialog", dialog);
		assertTrue(dialog.isShowing());
		String title = String.valueOf(shadowOf(dialog).getTitle());
		assertEquals("Purchase Failed!", title);
		// no key to seal the request with: the purchase fails before the store is asked
		assertTrue(String.valueOf(shadowOf(dialog).getMessage()).startsWith("Unfortunately, your purchase failed (Error: "));
		assertTrue(h.activity.app.engine.settings.available);
		// no price came from the store: the button keeps its own text, and it is still there
		assertEquals("BUY\nFULL VERSION", buyButton(h).getText().toString());
		// An alpha of 1 means the button is drawn fully opaque, not faded.
		assertEquals(1f, buyButton(h).getColor().a, 0f);
	}

	@Test
	public void theStoresPriceGoesOnTheBuyButton() {
		Product full = new Product("naturalSoccer_fullVersion", "Full Version", 499, 4.99, "USD", 4.99, 0, null, null);
		// The product is set before the Harness is built, so the price is already on the button
		// when the constructor returns.
		OuyaFacade.getInstance().setProducts(List.of(full));
		Harness h = new Harness(1);
		assertEquals("BUY\nFULL VERSION\n(" + full.getFormattedPrice() + ")", buyButton(h).getText().toString());
		assertTrue(h.activity.app.engine.settings.available);
	}
}
