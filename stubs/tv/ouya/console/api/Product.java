package tv.ouya.console.api;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the OUYA SDK's product record (an item of the store): plain data.
 */
public class Product {
	private final String identifier;
	private final int priceInCents;
	private final double localPrice;
	private final String currencyCode;

	public Product(String identifier, String name, int priceInCents, double localPrice, String currencyCode,
			double originalPrice, double percentOff, String description, String developerName) {
		// This stub drops name, originalPrice, percentOff, description and developerName, which
		// the SDK's Product keeps and returns through getters.
		this.identifier = identifier;
		this.priceInCents = priceInCents;
		this.localPrice = localPrice;
		this.currencyCode = currencyCode;
	}

	/** Reads the identifier (which must be there) and the price fields the object is given. */
	public Product(JSONObject json) throws JSONException {
		this(json.getString("identifier"), null, json.optInt("priceInCents", -1),
				json.optDouble("localPrice", -1d), json.optString("currencyCode", null), -1d, -1d, null, null);
	}

	public String getIdentifier() {
		return identifier;
	}

	/** The local price in its currency, or US cents as dollars when no local price is known. */
	public String getFormattedPrice() {
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
		if (currencyCode != null && localPrice >= 0) {
			format.setCurrency(Currency.getInstance(currencyCode));
			return format.format(localPrice);
		}
		format.setCurrency(Currency.getInstance("USD"));
		return format.format(priceInCents / 100d);
	}
}
