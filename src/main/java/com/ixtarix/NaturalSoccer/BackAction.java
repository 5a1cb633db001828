package com.ixtarix.NaturalSoccer;

/**
 * Back button action: its non-null key "BACK" lets the pad button show, and clearKey pops the
 * owner's current screen.
 */
final class BackAction implements PurchaseCallback
{
	private DialogScreen screen;

	BackAction(DialogScreen dialogScreen)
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
		screen.owner.popScreen();
	}
}
