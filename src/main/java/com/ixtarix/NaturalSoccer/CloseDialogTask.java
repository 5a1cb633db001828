/*
 * Runnable that leaves a dialog by asking the options screen's owner to show that options screen
 * again.
 */
package com.ixtarix.NaturalSoccer;

final
class CloseDialogTask
   implements Runnable {
    private OptionsScreen screen;

      CloseDialogTask( OptionsScreen screen ) {
      super();
       this.screen = screen;
   }

   @Override
   public
   void run() {screen.owner.showScreen( screen );
   }
}
