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
	private final String name;
	private final int priceInCents;
	private final double localPrice;
	private final String currencyCode;
	private final double originalPrice;
	private final double percentOff;
	private final String description;
	private final String developerName;

	public Product(String identifier, String name, int priceInCents, double localPrice, String currencyCode,
			double originalPrice, double percentOff, String description, String developerName) {
		this.identifier = identifier;
		this.name = name;
		this.priceInCents = priceInCents;
		this.localPrice = localPrice;
		this.currencyCode = currencyCode;
		this.originalPrice = originalPrice;
		this.percentOff = percentOff;
		this.description = description;
		this.developerName = developerName;
	}

	/** Reads the fields the object is given; "identifier" must be there. */
	public Product(JSONObject json) throws JSONException {
		this(json.getString("identifier"), json.optString("name", null), json.optInt("priceInCents", -1),
				json.optDouble("localPrice", -1d), json.optString("currencyCode", null),
				json.optDouble("originalPrice", -1d), json.optDouble("percentOff", -1d),
				json.optString("description", null), json.optString("developerName", null));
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
