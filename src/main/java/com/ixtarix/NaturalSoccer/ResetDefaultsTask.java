/*
 * Restores default settings, then applies them to the live audio volume in that order so the
 * defaults reach the audio, and finally shows the options screen again.
 */
package com.ixtarix.NaturalSoccer;

final
class ResetDefaultsTask
   implements Runnable {
      ResetDefaultsTask( OptionsScreen screen ) {
      super();
       this.screen = screen;
   }

   @Override
   public
   void run() {
      //Apply default settings
      screen.owner.game.settings.resetToDefaults();
      screen.owner.game.settings.apply(screen.owner.game.engine.audio.getVolume());
      screen.owner.showScreen( screen );
   }
private OptionsScreen screen;
 }
