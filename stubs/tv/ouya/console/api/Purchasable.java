package tv.ouya.console.api;

/**
 * Stand-in for the OUYA SDK's purchase request: the product id; the encrypted request (Base64
 * texts of the encrypted key, the IV and the encrypted payload) goes to no store here.
 */
public class Purchasable {
	private final String productId;

	/** A plain request for a product, as a product list asks for it. */
	public Purchasable(String productId) {
		this(productId, null, null, null);
	}

	public Purchasable(String productId, String encryptedKey, String iv, String encryptedPayload) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
}
