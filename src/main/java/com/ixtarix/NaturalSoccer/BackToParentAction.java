package com.ixtarix.NaturalSoccer;

/**
 * Back button action with key "BACK" whose clearKey closes the owner's overlay instead of popping
 * a screen.
 */
final class BackToParentAction implements PurchaseCallback
{
	private DialogScreen screen;

	BackToParentAction(DialogScreen dialogScreen)
	{
		screen = dialogScreen;
	}

	@Override
	public String getKey()
	{
		return "BACK";
	}

	@Override
	public void clearKey()
	{
		screen.owner.closeOverlay();
	}
}
