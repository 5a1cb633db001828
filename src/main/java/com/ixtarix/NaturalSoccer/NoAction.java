/*
 * Callback labelled NO whose clearKey runs the confirm dialog's onNo task, so the dialog's
 * configuration decides what declining does.
 */
package com.ixtarix.NaturalSoccer;

final
class NoAction
    implements PurchaseCallback {
    private ConfirmDialog mConfirmDialog;

    NoAction(ConfirmDialog confirmDialog) {
    super();
    mConfirmDialog = confirmDialog;
}

    @Override
    public
    String getKey() {
        return "NO";
    }

    @Override
    public
    void clearKey() {
        mConfirmDialog.onNo.run();
    }

}
