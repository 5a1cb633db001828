/*
 * A menu action keyed "CANCEL" whose clearKey switches the owner to the options screen without
 * reading or writing any setting.
 */
package com.ixtarix.NaturalSoccer;

/**
 * Returns to the options menu without writing anything, so the settings keep the values they had
 * before the screen opened.
 */
final class CancelGameplayOptionsAction implements PurchaseCallback
{
   private final MainMenuScreen game;

   CancelGameplayOptionsAction (MainMenuScreen game)
   {
      this.game = game;
   }

   @Override
   public final String getKey()
   {
      return "CANCEL";
   }

   @Override
   public final void clearKey()
   {
      // Runs when the action fires; no setting is read or written.
      game.showScreen(game.screens.optionsScreen);
   }
}
