/*
 * Callback labelled CANCEL that returns to the options screen without storing or saving anything.
 * Volumes the row listeners already applied stay applied.
 */
package com.ixtarix.NaturalSoccer;

final
class SoundCancelAction
   implements PurchaseCallback {
   private final MainMenuScreen owner;

   SoundCancelAction( MainMenuScreen owner ) {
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
      owner.showScreen( owner.screens.optionsScreen );
   }
}
