package com.ixtarix.NaturalSoccer;

/**
 * A {@code
 PurchaseCallback} to return to the message-originating screen.
 */
final
class MessageOkAction
   implements PurchaseCallback {
   private final MainMenuScreen owner;
   private MessageScreen screen;

   /**
    * Creates a callback associated to the specified menu screen.
    *
    *
 @param screen the message screen that owns this callback.
    */
    MessageOkAction( MessageScreen screen, MainMenuScreen owner ) {
      super();
       this.screen = screen;
      this.owner = owner;
   }

   @Override
   public
   String getKey() {
      return "OK";
   }

   @Override
   public
   void clearKey() {
      // nextScreen is read when the button is pressed, so the target is whatever the latest
      // setMessage call stored.
      owner.showScreen( screen.nextScreen );
   }
}
