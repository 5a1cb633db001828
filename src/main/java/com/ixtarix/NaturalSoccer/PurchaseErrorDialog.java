/*
 * Shows a purchase-failure alert naming the error code and message, with an OK button that only
 * closes it. It is a Runnable so that PurchaseListener can post it with runOnUiThread, because the
 * dialog has to be built on the UI thread.
 */
package com.ixtarix.NaturalSoccer;

import android.app.AlertDialog;

final class PurchaseErrorDialog implements Runnable {

	private final int errorCode;
	private final String errorMessage;
	private PurchaseListener listener;

	PurchaseErrorDialog(PurchaseListener listener, int errorCode, String errorMessage) {
		this.listener = listener;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public final void run() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(listener.purchaseManager.activity);
		builder.setTitle("Purchase Failed!");
		builder.setMessage("Unfortunately, your purchase failed [error code " + errorCode + " (" + errorMessage + ")]. Please try again later.");
		builder.setPositiveButton("OK", new ErrorDialogDismissListener());
		builder.show();
	}

}
