/*
 * Closes the clicked dialog whatever button was pressed; PurchaseErrorDialog uses it for its OK
 * button.
 */
package com.ixtarix.NaturalSoccer;

import android.content.DialogInterface;

final class ErrorDialogDismissListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
