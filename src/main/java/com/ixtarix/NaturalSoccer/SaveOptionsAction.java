/*
 * OK action of the in-game options screen: copies the camera, auto-replay and radar rows into
 * GameSettings, applies the ones that take effect live, saves the store and pops this screen.
 */
package com.ixtarix.NaturalSoccer;

import java.io.IOException;
import java.util.EnumSet;

final class SaveOptionsAction implements PurchaseCallback
{
   private final MainMenuScreen game;
   private InGameOptionsScreen screen;

   SaveOptionsAction (InGameOptionsScreen screen, MainMenuScreen game)
   {
      this.screen = screen;
      this.game = game;
   }

   @Override
   public final String getKey()
   {
      return "OK";
   }

   @Override
   public final void clearKey()
   {
      // The auto-replay flag in GameConfig is set right away, besides the stored setting below.
      GameConfig.autoReplay = screen.autoReplaySelector.getSelected() == AutoReplayMode.ON;

      GameSettings s = game.game.settings;

      s.pitchView           = screen.pitchViewSelector         .getSelected();
      s.cameraHeight        = screen.cameraHeightSelector      .getSelected();
      s.cameraTilt          = screen.cameraTiltSelector        .getSelected();
      s.autoReplay          = screen.autoReplaySelector        .getSelected();
      // Radar size is applied live: the config value is updated and the camera rig is given a set
      // holding only the radar size option.
      if (screen.radarSizeSelector != null)
      {
         s.radarSize = screen.radarSizeSelector.getSelected();
         GameConfig.radarSize = screen.radarSizeSelector.getSelected().value;
         game.game.engine.cameraRig.setOptions(EnumSet.of(RadarOption.RADAR_SIZE));
      }

      // A failed save does not stop the pop below; the settings stay changed in memory.
      try
      {
         game.game.settingsStore.save();
      }
      catch (IOException e)
      {
         Tracker.getInstance().getActive();
      }

      game.popScreen();
   }
}
