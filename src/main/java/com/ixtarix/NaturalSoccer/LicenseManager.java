/*
 * Holds the purchase receipts and converts them to and from a device-bound license string. The
 * string has three whitespace-separated parts: a format version, Base64 of a JSON receipt list,
 * and a Base64 SHA-512 hash of that Base64 part. The hash is salted with a fixed prefix and the
 * device's ANDROID_ID, so a string made on another device fails the check. The constructor loads a
 * stored string, setReceipts replaces the list after a receipt query, and toLicenseString gives
 * the text to store again.
 */
package com.ixtarix.NaturalSoccer;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.ouya.console.api.Receipt;

public final class LicenseManager {
	public static final UUID APP_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");
	/**
	 * Copy-on-write, so callers can iterate the list returned by getReceipts while setReceipts
	 * changes it.
	 */
	private final List<Receipt> receipts = new CopyOnWriteArrayList<Receipt>();
	private Context context;

	public LicenseManager(Context context, String licenseData) {
		this.context = context;
		// A null string is skipped and any parse failure is only printed, so a bad license leaves
		// the list empty or partly filled instead of stopping construction.
		if (licenseData != null) {
			try {
				parseLicense(licenseData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized void parseLicense(String licenseData) throws LicenseException {
		// Splitting on any whitespace accepts the newline-separated form that toLicenseString
		// writes; parts after the third are ignored.
		String[] parts = licenseData.split("\\s+");
		if (parts.length < 3) {
			throw new LicenseException("Invalid License String: less than 3 parts.");
		}
		String version = parts[0];
		if (!"1".equals(version)) {
			throw new LicenseException("Invalid License String: incorrect version: '" + version + "'");
		}
		String receiptsEncoded = parts[1];
		String hash = parts[2];
		// The hash is checked before decoding, so a changed or foreign-device string never reaches
		// the JSON parser.
		String currentHash = computeHash(receiptsEncoded);
		if (!currentHash.equals(hash)) {
			throw new LicenseException("Invalid License String: invalid hash");
		}
		try {
			JSONObject json = new JSONObject(new String(Base64.decode(receiptsEncoded.getBytes(Charsets.UTF_8), Base64.NO_WRAP),
					Charsets.UTF_8));
			int jsonVersion = json.getInt("version");
			// Version 1 receipts lack gamer, uuid, local price and currency, so those are filled
			// with null and -1; version 2 reads every field.
			if ((jsonVersion != 1) && (jsonVersion != 2)) {
				throw new LicenseException("Invalid License String: incorrect json version: " + json.getInt("version"));
			}

			JSONArray receipts = json.getJSONArray("receipts");
			for (int i = 0; i < receipts.length(); ++i) {
				JSONObject receitpObject = (JSONObject) (receipts.get(i));
				Receipt receipt;
				if (jsonVersion == 1) {
					receipt = new Receipt(receitpObject.getString("id"), receitpObject.getInt("priceInCents"),new Date(receitpObject.getLong("purchaseDate")),
							new Date(receitpObject.getLong("generatedDate")), null, null, -1d, null);
				} else {
					receipt = new Receipt(receitpObject.getString("id"), receitpObject.getInt("priceInCents"), new Date(
							receitpObject.getLong("purchaseDate")), new Date(receitpObject.getLong("generatedDate")), receitpObject
							.getString("gamerUuid"), receitpObject.getString("uuid"), receitpObject.getDouble("localPrice"), receitpObject
							.getString("currency"));
				}
				// Appends without clearing, which relies on the list being empty at the start, as
				// it is in the constructor.
				this.receipts.add(receipt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new LicenseException(e);
		}

	}

	public final synchronized String toLicenseString() throws LicenseException {
		com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
		// Always writes format 1 with version 2 JSON, the newest shape parseLicense accepts; each
		// part ends with a newline.
		stringBuilder.append("1\n");
		String licenses = encodeReceipts();
		stringBuilder.append(licenses + "\n");
		stringBuilder.append(computeHash(licenses) + "\n");
		return stringBuilder.toString();
	}

	private String computeHash(String data) throws LicenseException {
		// A null id is concatenated as the text "null".
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String licenseKey = "LICENSE_SALT_PLACEHOLDER" + data + android_id;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-512");
			byte[] bytes = licenseKey.getBytes("UTF-8");
			digest.update(bytes);
			return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			throw new LicenseException(e);
		}
	}

	private String encodeReceipts() throws LicenseException {
		JSONObject json = new JSONObject();
		try {
			json.put("version", 2);
			JSONArray jsonArray = new JSONArray();
			json.put("receipts", jsonArray);
			for (Receipt receipt : receipts) {
				JSONObject object = new JSONObject();
				object.put("id", receipt.getIdentifier());
				object.put("priceInCents", receipt.getPriceInCents());
				object.put("purchaseDate", receipt.getPurchaseDate().getTime());
				object.put("generatedDate", receipt.getGeneratedDate().getTime());
				object.put("gamerUuid", receipt.getGamer());
				object.put("uuid", receipt.getUuid());
				object.put("localPrice", receipt.getLocalPrice());
				object.put("currency", receipt.getCurrency());
				jsonArray.put(object);
			}
			// NO_WRAP keeps the Base64 on one line, so it stays a single part of the license
			// string with no whitespace.
			String key = Base64.encodeToString(json.toString().getBytes(Charsets.UTF_8), Base64.NO_WRAP);
			return key;
		} catch (JSONException e) {
			throw new LicenseException(e);
		}
	}

	/**
	 * Returns the live list itself, not a copy.
	 */
	public final List<Receipt> getReceipts() {
		return receipts;
	}

	public final synchronized void setReceipts(List<Receipt> retrieveReceipts) {
		receipts.clear();
		receipts.addAll(retrieveReceipts);
	}
}
