/*
 * Handles in-app purchases through the OuyaFacade. loadReceipts asks for receipts, and purchase
 * sends an encrypted purchase request. checkReceipts clears available when a receipt matches the
 * app's UUID. publicKey must be set before purchase, since each request's AES key is encrypted
 * with it.
 */
package com.ixtarix.NaturalSoccer;

import android.util.Base64;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Purchasable;
import tv.ouya.console.api.Receipt;

public final class PurchaseManager {

	/**
	 * Products waiting for a purchase response, keyed by the random id sent in the payload. Access
	 * is synchronized on the map itself.
	 */
	public final Map<String, Product> pendingProducts = new HashMap<String, Product>();

	public MainActivity activity;

	public boolean available = true;

	public PublicKey publicKey;

	public String keyString;

	public LicenseManager ids;

	public OuyaFacade facade;

	public PurchaseManager(MainActivity activity, OuyaFacade facade) {
		this.activity = activity;
		this.facade = facade;
	}

	public final void loadReceipts() {
		facade.requestReceipts(new ReceiptRequestListener(this));
	}

	public final void purchase(Product product) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		SecureRandom srand;
		srand = SecureRandom.getInstance("SHA1PRNG");

		// A random 64-bit value, written in hex, ties the payload to its pending product.
		String id = Long.toHexString(srand.nextLong());
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("uuid", id);
		jsonObject.put("identifier", product.getIdentifier());
		String payload = jsonObject.toString();

		// Each purchase draws its own random 16-byte AES key and IV.
		byte[] key = new byte[16];
		srand.nextBytes(key);
		SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

		byte[] iv = new byte[16];
		srand.nextBytes(iv);
		IvParameterSpec ivParams = new IvParameterSpec(iv);

		Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		aesCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
		byte[] payloadBytes = payload.getBytes("UTF-8");
		byte[] encryptedPayload = aesCipher.doFinal(payloadBytes);

		Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
		rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// Only the AES key is RSA-encrypted. The payload travels AES-encrypted, and the IV is sent
		// as is.
		byte[] encryptedKey = rsaCipher.doFinal(key);

		// Flag 2 is Base64.NO_WRAP, so the encoded key, IV and payload carry no line breaks.
		Purchasable purchasable = new Purchasable(product.getIdentifier(), Base64.encodeToString(encryptedKey, 2), Base64.encodeToString(iv, 2), Base64.encodeToString(encryptedPayload, 2));

		synchronized (pendingProducts) {
			// Stored before the request is issued, under the same id as in the payload.
			pendingProducts.put(id, product);
		}

		facade.requestPurchase(purchasable, new PurchaseListener(this, product));
	}

	public final void showToast(String message) {
		// Duration 1 is Toast.LENGTH_LONG.
		Toast.makeText(activity, message, 1).show();
	}

	public final void checkReceipts(List<Receipt> receipts) {
		for (Receipt obj : receipts) {
			// Each receipt identifier becomes a name-based UUID built from its UTF-8 bytes. One
			// match is enough, and nothing here sets available back to true.
			if (UUID.nameUUIDFromBytes(obj.getIdentifier().getBytes(Charsets.UTF_8)).equals(LicenseManager.APP_UUID)) {
				this.available = false;
			}
		}
	}
}
