/*
 * Callback labelled OK that copies the volume rows into the game settings, applies them to the
 * audio, saves the settings store and returns to the options screen.
 */
package com.ixtarix.NaturalSoccer;

import java.io.IOException;

final
class SoundOkAction
   implements PurchaseCallback {
    private SoundOptionsScreen screen;
   private final MainMenuScreen owner;

    SoundOkAction( SoundOptionsScreen screen, MainMenuScreen owner ) {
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
      //Get settings holder
      GameSettings settings = owner.game.settings;

      //Store the selected volumes
      settings.audioMasterVolume = screen.masterVolumeSlider.getSelected();
      settings.audioEffectsVolume = screen.effectsVolumeSlider.getSelected();
      // With no music row, the stored music volume is left as it was.
      if ( screen.musicVolumeSlider != null ) {
         settings.audioMusicVolume = screen.musicVolumeSlider.getSelected();
      }

      //Apply volume changes immediately
      settings.apply( owner.game.engine.audio.getVolume() );

      // A failed save does not stop the return to options, and the volumes already applied stay in
      // effect.
      try {
         owner.game.settingsStore.save();
      }
      catch ( IOException e ) {
         Tracker.getInstance().getActive();
      }

      //Return to original screen
      owner.showScreen( owner.screens.optionsScreen );
   }
}
