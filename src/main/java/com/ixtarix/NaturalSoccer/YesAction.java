/*
 * Yes button action with key "YES" whose clearKey runs the dialog's onYes, so configure must have
 * set it first.
 */
package com.ixtarix.NaturalSoccer;

final class YesAction implements PurchaseCallback
{
	private ConfirmDialog dialog;

	YesAction(ConfirmDialog confirmDialog)
	{
		dialog = confirmDialog;
	}

	@Override
	public String getKey()
	{
		return "YES";
	}

	@Override
	public void clearKey()
	{
		dialog.onYes.run();
	}
}
