/*
 * Shows a purchase-failure alert built from an exception's localized message; it is a Runnable so
 * it can run on the UI thread of the PurchaseManager's activity.
 */
package com.ixtarix.NaturalSoccer;

import android.app.AlertDialog;

public final class PurchaseFailedDialog implements Runnable {
    private PurchaseManager licensing;
	private final Exception error;

    public PurchaseFailedDialog(PurchaseManager licensing, final Exception error) {
        this.licensing = licensing;
		this.error = error;
    }

    @Override
    public final void run() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.licensing.activity);
		builder.setTitle("Purchase Failed!");
		// A null localized message appears as the text "null".
		builder.setMessage("Unfortunately, your purchase failed (Error: " + error.getLocalizedMessage() + ").\nPlease try again later.");
		builder.setPositiveButton("OK", new FailedDialogDismissListener());
		builder.show();
    }
}
