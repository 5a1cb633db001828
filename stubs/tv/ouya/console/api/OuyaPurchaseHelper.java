package tv.ouya.console.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the OUYA SDK's purchase helper: keeps the id of a purchase that could not finish
 * (suspended) in the activity's SharedPreferences until it is taken up again.
 */
public class OuyaPurchaseHelper {
	private static final String PREFS = "tv.ouya.console.api.OuyaPurchaseHelper";
	private static final String KEY = "suspendedPurchase";

	public static void suspendPurchase(Context context, String productId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, productId).commit();
	}

	/** The suspended purchase id, or null; it is taken out, so it is resumed once. */
	public static String getSuspendedPurchase(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String productId = prefs.getString(KEY, null);
		if (productId != null)
			prefs.edit().remove(KEY).commit();
		return productId;
	}
}
