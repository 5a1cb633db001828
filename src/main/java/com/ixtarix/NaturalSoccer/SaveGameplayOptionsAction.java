/*
 * OK callback of the gameplay options screen. clearKey copies the CPU, goalkeeper and game-speed
 * levels, and the human-vs-human level when present, into the shared GameSettings. It saves them
 * through settingsStore and then shows the options screen.
 */
package com.ixtarix.NaturalSoccer;

import java.io.IOException;

/**
 * OK handler. Copies the selections into GameSettings, saves them, then returns to the options
 * menu even if saving throws.
 */
final class SaveGameplayOptionsAction implements PurchaseCallback
{
   /**
    * The menu host; game.game reaches the application's settings and store.
    */
   private final MainMenuScreen game;
   private GameplayOptionsScreen screen;

   SaveGameplayOptionsAction (GameplayOptionsScreen screen, MainMenuScreen game)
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
      // s is the live settings object, so the new values take effect in memory whether or not the
      // save succeeds.
      GameSettings s = game.game.settings;

      s.cpuLevel           = screen.cpuLevelSelector          .getSelected();
      s.goalieLevel        = screen.goalieLevelSelector       .getSelected();
      s.gameSpeed          = screen.gameSpeedSelector         .getSelected();
      // If the human-vs-human row was not built, the stored level is kept unchanged.
      if (screen.humanVsHumanSelector != null)
         s.humanVsHumanLevel = screen.humanVsHumanSelector     .getSelected();

      GameplayOptionsScreen s2 = screen;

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
