/*
 * Sound options menu with master, effects and music volume rows. Each row's listener changes live
 * audio at once, while okAction stores the selection in the settings and saves it.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Prompts the user for sound-related settings.
 */
public final
class SoundOptionsScreen
   extends OptionsMenu {
   OptionsRow<MasterVolume> masterVolumeSlider;
   OptionsRow<EffectsVolume> effectsVolumeSlider;
   OptionsRow<MusicVolume> musicVolumeSlider;
   private PurchaseCallback okAction;
   private Table soundTable;

   /**
    * Creates the screen.
    */
   public SoundOptionsScreen( MainMenuScreen owner ) {
      super( owner );

      //Create the actions
      okAction = new SoundOkAction(this, owner);
      new SoundCancelAction(owner);

      //Create the volume sliders
      soundTable = new Table( owner.getSkin() );
      // The inner MenuTable holds the rows, and soundTable wraps it as the scroll content.
      MenuTable table = new MenuTable( owner.getStage() );
      soundTable.add( table );
      // Each row is also added to rows, the list handed to the stage for item navigation in
      // handleEvent.
      rows.add( masterVolumeSlider = table.addItem( sound ) );
      rows.add( effectsVolumeSlider = table.addItem( effects ) );
      rows.add( musicVolumeSlider = table.addItem( menuMusic ) );
      masterVolumeSlider.addListener(new MasterVolumeListener(this, owner));
      effectsVolumeSlider.addListener(new EffectsVolumeListener(this, owner));
      musicVolumeSlider.addListener(new MusicVolumeListener(this, owner));
   }

   @Override
   public
    void handleEvent( OptionsStage stage, Object next ) {
      //Set the stage controls
      stage.setTitle( "OPTIONS \u00bb SOUND" );
      // B is bound to okAction, so leaving through B stores and saves the volumes.
      stage.setButton( PadButton.B, okAction );
      stage.setScrollContent( soundTable );
      stage.setItems( rows );

      //Update the menu to reflect existing game settings
      GameSettings settings = owner.game.settings;
      fireEvent( masterVolumeSlider, settings.audioMasterVolume );
      fireEvent( effectsVolumeSlider, settings.audioEffectsVolume );
      fireEvent( musicVolumeSlider, settings.audioMusicVolume );
   }
}
