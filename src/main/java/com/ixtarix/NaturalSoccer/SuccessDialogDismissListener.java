/*
 * Closes the clicked dialog whatever button was pressed; PurchaseSuccessDialog uses it for its OK
 * button.
 */
package com.ixtarix.NaturalSoccer;

import android.content.DialogInterface;

final class SuccessDialogDismissListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
