package tv.ouya.console.api;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the OUYA SDK's encryption helper: opens the store's answers. An encrypted answer
 * is a JSON object with "key" (the AES key, RSA-encrypted with the store's private key), "iv" and
 * "blob" (the AES/CBC-encrypted answer text), each Base64. It is opened with the game's public
 * key. A receipt answer (plain or opened) is {"receipts":[{identifier, priceInCents, purchaseDate,
 * generatedDate, gamer, uuid, localPrice, currency}]}, the dates as UTC ISO-8601 texts.
 */
public class OuyaEncryptionHelper {
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/** Opens a purchase answer and gives the uuid of the purchase request it answers. */
	public String decryptPurchaseResponse(JSONObject response, PublicKey publicKey)
			throws GeneralSecurityException, IOException, JSONException {
		return new JSONObject(decrypt(response, publicKey)).getString("uuid");
	}

	/** Opens a receipt answer and reads its receipts. */
	public List<Receipt> decryptReceiptResponse(JSONObject response, PublicKey publicKey)
			throws ParseException, JSONException, GeneralSecurityException, IOException {
		return readReceipts(decrypt(response, publicKey));
	}

	/** Reads the receipts of a plain receipt answer. */
	public List<Receipt> parseJSONReceiptResponse(String response) throws IOException {
		try {
			return readReceipts(response);
		} catch (JSONException e) {
			throw new IOException(e);
		} catch (ParseException e) {
			throw new IOException(e);
		}
	}

	private static String decrypt(JSONObject response, PublicKey publicKey)
			throws GeneralSecurityException, JSONException {
		Base64.Decoder base64 = Base64.getMimeDecoder();
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, publicKey);
		byte[] key = rsa.doFinal(base64.decode(response.getString("key")));
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
				new IvParameterSpec(base64.decode(response.getString("iv"))));
		return new String(aes.doFinal(base64.decode(response.getString("blob"))), StandardCharsets.UTF_8);
	}

	private static List<Receipt> readReceipts(String text) throws JSONException, ParseException {
		JSONArray array = new JSONObject(text).getJSONArray("receipts");
		List<Receipt> receipts = new ArrayList<Receipt>();
		SimpleDateFormat dates = dateFormat();
		for (int i = 0; i < array.length(); i++) {
			JSONObject r = array.getJSONObject(i);
			receipts.add(new Receipt(r.getString("identifier"), r.getInt("priceInCents"),
					dates.parse(r.getString("purchaseDate")), dates.parse(r.getString("generatedDate")),
					r.optString("gamer", null), r.optString("uuid", null), r.optDouble("localPrice", -1d),
					r.optString("currency", null)));
		}
		return receipts;
	}

	/** Writes receipts as a plain receipt answer (what OuyaFacade.requestReceipts answers). */
	static String receiptResponse(List<Receipt> receipts) throws JSONException {
		JSONArray array = new JSONArray();
		SimpleDateFormat dates = dateFormat();
		for (Receipt receipt : receipts) {
			JSONObject r = new JSONObject();
			r.put("identifier", receipt.getIdentifier());
			r.put("priceInCents", receipt.getPriceInCents());
			r.put("purchaseDate", dates.format(receipt.getPurchaseDate()));
			r.put("generatedDate", dates.format(receipt.getGeneratedDate()));
			r.put("gamer", receipt.getGamer());
			r.put("uuid", receipt.getUuid());
			r.put("localPrice", receipt.getLocalPrice());
			r.put("currency", receipt.getCurrency());
			array.put(r);
		}
		return new JSONObject().put("receipts", array).toString();
	}

	private static SimpleDateFormat dateFormat() {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
