package com.ixtarix.NaturalSoccer;

/**
 * A {@code
 PurchaseCallback} to ask the user for reset confirmation first.
 */
final
class ResetOptionsAction
   implements PurchaseCallback {
    private OptionsScreen screen;

      ResetOptionsAction( OptionsScreen screen ) {
      super();
       this.screen = screen;
   }

   @Override
   public
   String getKey() {
      return "RESET";
   }

   @Override
   public
   void clearKey() {
      // Does not reset directly. The reset runs only after the user confirms the dialog.
      screen.confirmReset();
   }
}
