/*
 * Receives the outcome of the authentication step that PurchaseListener.onFailure passes to
 * OuyaAuthenticationHelper. On success it restarts the suspended purchase, if there is one; on
 * failure or cancel it only shows a toast.
 */
package com.ixtarix.NaturalSoccer;

import android.os.Bundle;
import android.util.Log;

import tv.ouya.console.api.OuyaPurchaseHelper;
import tv.ouya.console.api.OuyaResponseListener;
import tv.ouya.console.api.Product;

final class PurchaseResponseListener implements OuyaResponseListener {

	private PurchaseListener listener;

	PurchaseResponseListener(PurchaseListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onSuccess(Object result) {
		PurchaseManager purchaseManager = listener.purchaseManager;
		String suspendedPurchaseIdentifer = OuyaPurchaseHelper.getSuspendedPurchase(purchaseManager.activity);
		if (suspendedPurchaseIdentifer != null) {
			try {
				// Only the identifier is known here, so the other Product fields are set to "n/a",
				// -1 and null; errors from the new request are logged and shown as a toast.
				purchaseManager.purchase(new Product(suspendedPurchaseIdentifer, "n/a", -1, -1.0, null, -1.0, -1.0, null, null));
			} catch (Exception e) {
				Log.e("App", "Error during purchase request", e);
				purchaseManager.showToast(e.getMessage());
			}
		}
	}

	@Override
	public final void onFailure(int errorCode, String errorMessage, Bundle errorOptionalData) {
		listener.purchaseManager.showToast("Unable to make purchase (error " + errorCode + ": " + errorMessage + ")");
	}

	@Override
	public final void onCancel() {
		listener.purchaseManager.showToast("Unable to make purchase");
	}
}
