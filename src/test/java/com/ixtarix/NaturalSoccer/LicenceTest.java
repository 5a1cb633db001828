/*
 * Round-trips a store receipt through the saved licence string. receiptsSaved hands one receipt to
 * the OuyaFacade singleton and has the PurchaseManager store it under licensingInformation. A
 * later Harness, with the store emptied, must then rebuild the receipt from that string alone.
 * Altered strings are written into the preferences before a Harness starts and must give no
 * receipts.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.Receipt;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	/**
	 * Compared field by field after the round trip.
	 */
	private static final Receipt RECEIPT = new Receipt("naturalSoccer_fullVersion", 499, new Date(1_400_000_000_000L),
		new Date(1_400_000_100_000L), "gamer-1", "receipt-1", 4.99, "USD");

	@After
	public void storeKeepsNoReceiptsAgain() {
		OuyaFacade.getInstance().setReceipts(List.of());
	}

	private static SharedPreferences licensing() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.ixtarix.soccer.Licensing", Context.MODE_PRIVATE);
	}

	/** The store's receipts fetched as after a paid purchase (PurchaseListener.onSuccess), and the saved licence string. */
	private static String receiptsSaved(Harness h) {
		OuyaFacade.getInstance().setReceipts(List.of(RECEIPT));
		h.activity.app.engine.settings.loadReceipts();
		return licensing().getString("licensingInformation", null);
	}

	@Test
	public void theStoresReceiptsAreKeptAsTheLicenceStringAndReadBackAtTheNextStart() {
		String licence = receiptsSaved(new Harness(1));
		assertNotNull(licence);
		// The saved fields are separated by newlines, so a whitespace split yields the version,
		// the middle field and the hash.
		String[] parts = licence.split("\\s+");
		assertEquals("1", parts[0]);
		assertEquals(3, parts.length);

		// Emptied so the next start can only get the receipt back from the saved string.
		OuyaFacade.getInstance().setReceipts(List.of());
		Harness next = new Harness(1);
		PurchaseManager store = next.activity.app.engine.settings;
		assertEquals(1, store.ids.getReceipts().size());
		Receipt back = store.ids.getReceipts().get(0);
		assertEquals(RECEIPT.getIdentifier(), back.getIdentifier());
		assertEquals(RECEIPT.getUuid(), back.getUuid());
		assertEquals(RECEIPT.getPurchaseDate(), back.getPurchaseDate());
		assertEquals(RECEIPT.getCurrency(), back.getCurrency());
		// these receipts are not the full version's: the game stays the trial edition
		assertTrue(store.available);
		assertEquals(licence, licensing().getString("licensingInformation", null));
	}

	@Test
	public void aLicenceStringWithAWrongHashVersionOrPartCountIsRefused() {
		String[] parts = receiptsSaved(new Harness(1)).split("\\s+");
		// Changes only the character at index 10: an 'A' becomes 'B' and anything else becomes
		// 'A', so the hash always differs.
		String otherHash = parts[2].substring(0, 10) + (parts[2].charAt(10) == 'A' ? 'B' : 'A') + parts[2].substring(11);
		String[] wrong = {
			parts[0] + "\n" + parts[1] + "\n" + otherHash + "\n",
			"2\n" + parts[1] + "\n" + parts[2] + "\n",
			parts[0] + "\n" + parts[1] + "\n",
		};
		for (String licence : wrong) {
			// commit writes before returning, so the Harness built next reads this value.
			licensing().edit().putString("licensingInformation", licence).commit();
			PurchaseManager store = new Harness(1).activity.app.engine.settings;
			assertEquals(licence, 0, store.ids.getReceipts().size());
			assertTrue(store.available);
		}
	}
}
