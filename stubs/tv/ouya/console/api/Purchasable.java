package tv.ouya.console.api;

/**
 * Stand-in for the OUYA SDK's purchase request: the product id and the encrypted request
 * (Base64 texts of the encrypted key, the IV and the encrypted payload).
 */
public class Purchasable {
	private final String productId;
	private final String encryptedKey;
	private final String iv;
	private final String encryptedPayload;

	/** A plain request for a product, as a product list asks for it. */
	public Purchasable(String productId) {
		this(productId, null, null, null);
	}

	public Purchasable(String productId, String encryptedKey, String iv, String encryptedPayload) {
		this.productId = productId;
		this.encryptedKey = encryptedKey;
		this.iv = iv;
		this.encryptedPayload = encryptedPayload;
	}

	public String getProductId() {
		return productId;
	}
}
