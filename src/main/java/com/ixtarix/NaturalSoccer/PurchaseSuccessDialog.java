/*
 * Announces the unlocked full version in an alert whose OK button closes it; PurchaseListener
 * posts it to the UI thread after a verified purchase.
 */
package com.ixtarix.NaturalSoccer;

import android.app.AlertDialog;

final class PurchaseSuccessDialog implements Runnable {

	private PurchaseListener listener;

	PurchaseSuccessDialog(PurchaseListener purchaseListener) {
		listener = purchaseListener;
	}

	@Override
	public final void run() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(listener.purchaseManager.activity);
		builder.setTitle("Purchase Successful");
		builder.setMessage("Your full version is now unlocked!\n\nThank you!");
		builder.setPositiveButton("OK", new SuccessDialogDismissListener());
		builder.show();
	}

}
