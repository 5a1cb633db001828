/*
 * Handles the store's answer to one purchase request for mProduct. A success counts only when the
 * returned product identifier matches the requested one. With key and iv present the identifier
 * comes from a decrypted response, and otherwise from plain product JSON; a match shows the
 * success dialog and reloads receipts. Every failure, including a mismatch found here, suspends
 * the purchase. OuyaAuthenticationHelper may then take it over, with PurchaseResponseListener able
 * to resume it; if not, PurchaseErrorDialog is shown on the UI thread.
 */
package com.ixtarix.NaturalSoccer;

import android.os.Bundle;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;
import tv.ouya.console.api.OuyaAuthenticationHelper;
import tv.ouya.console.api.OuyaEncryptionHelper;
import tv.ouya.console.api.OuyaPurchaseHelper;
import tv.ouya.console.api.Product;

public final class PurchaseListener extends CancelIgnoringOuyaResponseListener<String> {
	final PurchaseManager purchaseManager;
    private Product mProduct;

    public PurchaseListener(final PurchaseManager purchaseManager, final Product mProduct) {
        this.purchaseManager = purchaseManager;
        this.mProduct = mProduct;
    }

    @Override
    public final void onFailure(final int n, final String s, final Bundle bundle) {
        // Suspending first records the product identifier, so PurchaseResponseListener can retry
        // it once authentication is handled.
        OuyaPurchaseHelper.suspendPurchase(this.purchaseManager.activity, this.mProduct.getIdentifier());
        // handleError returns true when it takes over the error; only errors it does not handle
        // reach the dialog.
        if (!OuyaAuthenticationHelper.handleError(this.purchaseManager.activity, n, s, bundle, 1, new PurchaseResponseListener(this))) {
            this.purchaseManager.activity.runOnUiThread(new PurchaseErrorDialog(this, n, s));
        }
    }

    @Override
    public final void onSuccess(final String s) {
        try {
            if (false) {
                throw new ParseException(null, 0);
            }
            final OuyaEncryptionHelper ouyaEncryptionHelper = new OuyaEncryptionHelper();
            final JSONObject jsonObject = new JSONObject(s);
            // Only a response with both key and iv is decrypted; anything else is read as a plain
            // product object.
            final boolean has = jsonObject.has("key");
            boolean has2 = false;
            if (has) {
                has2 = jsonObject.has("iv");
            }
            if (has2) {
                final String decryptPurchaseResponse = ouyaEncryptionHelper.decryptPurchaseResponse(jsonObject, this.purchaseManager.publicKey);
                Product product;
                // Removing the entry under the lock consumes it, so one decrypted id cannot
                // confirm two purchases.
                synchronized (this.purchaseManager.pendingProducts) {
                    product = this.purchaseManager.pendingProducts.remove(decryptPurchaseResponse);
                }
                // Every verification failure here uses code 3004, and the return skips the success
                // dialog and receipt reload.
                if (product == null || !product.getIdentifier().equals(this.mProduct.getIdentifier())) {
                    this.onFailure(3004, "Purchased product is not the same as purchase request product", Bundle.EMPTY);
                    return;
                }
            }
            else {
                final Product product = new Product(new JSONObject(s));
                if (!this.mProduct.getIdentifier().equals(product.getIdentifier())) {
                    this.onFailure(3004, "Purchased product is not the same as purchase request product", Bundle.EMPTY);
                    return;
                }
            }
        }
        catch (ParseException ex) {
            this.onFailure(3004, ex.getMessage(), Bundle.EMPTY);
        }
        catch (JSONException ex) {
            // A JSON error that mentions ENCRYPTED falls back to reading the response as a plain
            // product; any other JSON error fails the purchase.
            if (!ex.getMessage().contains("ENCRYPTED")) {
                this.onFailure(3004, ex.getMessage(), Bundle.EMPTY);
                return;
            }
            try {
                final Product product2 = new Product(new JSONObject(s));
                if (!this.mProduct.getIdentifier().equals(product2.getIdentifier())) {
                    this.onFailure(3004, "Purchased product is not the same as purchase request product", Bundle.EMPTY);
                    return;
                }
            }
            catch (JSONException ex2) {
                this.onFailure(3004, ex.getMessage(), Bundle.EMPTY);
                return;
            }
        }
        catch (IOException ex3) {
            this.onFailure(3004, ex3.getMessage(), Bundle.EMPTY);
            return;
        }
        catch (GeneralSecurityException ex4) {
            this.onFailure(3004, ex4.getMessage(), Bundle.EMPTY);
            return;
        }
        // The dialog is posted to the UI thread, and the receipt reload is requested from the
        // current thread.
        this.purchaseManager.activity.runOnUiThread(new PurchaseSuccessDialog(this));
        this.purchaseManager.loadReceipts();
    }
}
