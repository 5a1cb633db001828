package tv.ouya.console.api;

import java.util.Date;

/**
 * Stand-in for the OUYA SDK's purchase receipt: plain data.
 */
public class Receipt {
	private final String identifier;
	private final int priceInCents;
	private final Date purchaseDate;
	private final Date generatedDate;
	private final String gamer;
	private final String uuid;
	private final double localPrice;
	private final String currency;

	public Receipt(String identifier, int priceInCents, Date purchaseDate, Date generatedDate, String gamer,
			String uuid, double localPrice, String currency) {
		this.identifier = identifier;
		this.priceInCents = priceInCents;
		this.purchaseDate = purchaseDate;
		this.generatedDate = generatedDate;
		this.gamer = gamer;
		this.uuid = uuid;
		this.localPrice = localPrice;
		this.currency = currency;
	}

	public String getIdentifier() {
		return identifier;
	}

	public int getPriceInCents() {
		return priceInCents;
	}

	public Date getPurchaseDate() {
		return purchaseDate;
	}

	public Date getGeneratedDate() {
		return generatedDate;
	}

	public String getGamer() {
		return gamer;
	}

	public String getUuid() {
		return uuid;
	}

	public double getLocalPrice() {
		return localPrice;
	}

	public String getCurrency() {
		return currency;
	}
}
