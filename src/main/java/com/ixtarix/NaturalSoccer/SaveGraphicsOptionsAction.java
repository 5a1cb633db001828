/*
 * OK action of the graphics options screen: copies each row's selection into GameSettings, saves
 * the store and returns to the options screen.
 */
package com.ixtarix.NaturalSoccer;

import java.io.IOException;

final class SaveGraphicsOptionsAction implements PurchaseCallback
{
   private final MainMenuScreen game;
   private GraphicsOptionsScreen screen;

   SaveGraphicsOptionsAction (GraphicsOptionsScreen screen, MainMenuScreen game)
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
      GameSettings s = game.game.settings;

      s.pitchView           = screen.pitchViewSelector         .getSelected();
      s.cameraHeight        = screen.cameraHeightSelector      .getSelected();
      s.cameraTilt          = screen.cameraTiltSelector        .getSelected();
      // Rows that were not built are skipped so the stored value stays; a new overscan value is
      // also applied to the stage layout at once.
      if (screen.overscanSelector != null)
      {
         s.overscanCompensation = screen.overscanSelector       .getSelected();
         game.getStage().updateLayout(s.overscanCompensation.value);
      }
      if (screen.radarSizeSelector != null)
         s.radarSize           = screen.radarSizeSelector         .getSelected();

      // A failed save does not stop the return below; the settings stay changed in memory.
      try
      {
         game.game.settingsStore.save();
      }
      catch (IOException e)
      {
         Tracker.getInstance().getActive();
      }

      game.showScreen(game.screens.optionsScreen);
   }
}
