/*
 * Cancel action of the graphics options screen: under the key "CANCEL", clearKey leaves the game
 * settings untouched and returns to the options screen.
 */
package com.ixtarix.NaturalSoccer;

final class CancelGraphicsOptionsAction implements PurchaseCallback
{
   private final MainMenuScreen game;

   CancelGraphicsOptionsAction (MainMenuScreen game)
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
      game.showScreen(game.screens.optionsScreen);
   }
}
