/*
 * Callback for the CANCEL entry of the match settings screen: getKey names it, and clearKey shows
 * the options screen without applying the selector values.
 */
package com.ixtarix.NaturalSoccer;

/**
 * A {@code
 PurchaseCallback} to cancel and return to the options menu.
 */
final
class MatchSettingsCancelAction
   implements PurchaseCallback {
   /**
    * The menu host, used only to switch screens.
    */
   private final MainMenuScreen owner;

   /**
    * Creates a callback associated to the specified menu screen.
    *
    * @param owner the menu screen that owns this callback.
    */
   MatchSettingsCancelAction( MainMenuScreen owner ) {
      super();

      this.owner = owner;
   }

   @Override
   public
   String getKey() {
      return "CANCEL";
   }

   @Override
   public
   void clearKey() {
      // Only navigates back to the options screen. No setting is stored or applied here.
      owner.showScreen( owner.screens.optionsScreen );
   }
}
