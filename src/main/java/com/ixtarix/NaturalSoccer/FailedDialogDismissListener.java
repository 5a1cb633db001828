/*
 * Closes the clicked dialog whatever button was pressed; PurchaseFailedDialog attaches it to its
 * OK button.
 */
package com.ixtarix.NaturalSoccer;

import android.content.DialogInterface;

final class FailedDialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, final int n) {
        dialog.dismiss();
    }
}
