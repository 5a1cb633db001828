/*
 * Processes the answer to a receipt query. It reads the receipts from an encrypted or plain
 * response, sorts them newest first and stores them in the PurchaseManager's LicenseManager. It
 * then saves the resulting license string to preferences and lets the PurchaseManager check the
 * receipts. A failed query is only logged, so stored receipts stay as they were.
 */
package com.ixtarix.NaturalSoccer;

import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;
import tv.ouya.console.api.OuyaEncryptionHelper;
import tv.ouya.console.api.Receipt;

public final class ReceiptRequestListener extends CancelIgnoringOuyaResponseListener<String> {
    private final PurchaseManager purchaseManager;

    public ReceiptRequestListener(final PurchaseManager purchaseManager) {
        this.purchaseManager = purchaseManager;
    }

    @Override
    public final void onFailure(final int n, final String s, final Bundle bundle) {
        Log.w("App", "Request Receipts error (code " + n + ": " + s + ")");
    }

    @Override
    public final void onSuccess(final String s) {
        final OuyaEncryptionHelper ouyaEncryptionHelper = new OuyaEncryptionHelper();
        List<Receipt> receipts;
        try {
            final JSONObject jsonObject = new JSONObject(s);
            // An encrypted response needs both key and iv and is decrypted with the
            // PurchaseManager's public key.
            if (jsonObject.has("key") && jsonObject.has("iv")) {
                receipts = ouyaEncryptionHelper.decryptReceiptResponse(jsonObject, this.purchaseManager.publicKey);
            } else {
                receipts = ouyaEncryptionHelper.parseJSONReceiptResponse(s);
            }
        }
        catch (ParseException ex) {
            // Parse and crypto errors are rethrown unchecked, so onSuccess ends before anything is
            // stored or checked.
            throw new RuntimeException(ex);
        }
        catch (JSONException ex2) {
            // Only a JSON error that mentions ENCRYPTED is retried as a plain receipt response.
            if (!ex2.getMessage().contains("ENCRYPTED")) {
                throw new RuntimeException(ex2);
            }
            try {
                receipts = ouyaEncryptionHelper.parseJSONReceiptResponse(s);
            }
            catch (IOException ex3) {
                throw new RuntimeException(ex3);
            }
        }
        catch (GeneralSecurityException ex5) {
            throw new RuntimeException(ex5);
        }
        catch (IOException ex6) {
            throw new RuntimeException(ex6);
        }
        Collections.sort(receipts, new ReceiptDateComparator());
        try {
            this.purchaseManager.ids.setReceipts(receipts);
            final Preferences preferences = Gdx.app.getPreferences("com.ixtarix.soccer.Licensing");
            // flush writes the preference to storage; the saved text is in the format the
            // LicenseManager constructor parses.
            preferences.putString("licensingInformation", this.purchaseManager.ids.toLicenseString());
            preferences.flush();
        }
        catch (LicenseException ex7) {
            // A failure to build the license string is only printed, and checkReceipts still runs
            // with the sorted list.
            ex7.printStackTrace();
        }
        this.purchaseManager.checkReceipts(receipts);
    }
}
