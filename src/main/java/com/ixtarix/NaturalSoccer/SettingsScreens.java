package com.ixtarix.NaturalSoccer;

/**
 * Holds the screens shown during a match: pause menu, options and statistics.
 */
public final
class SettingsScreens {
   public final PauseMenuScreen pauseMenu;
   public final InGameOptionsScreen optionsScreen;
   public final DialogScreen matchStatsScreen;

   public SettingsScreens( MainMenuScreen owner ) {
      pauseMenu = new PauseMenuScreen( owner );
      // The field is typed as DialogScreen, so any DialogScreen subclass fits. Here it holds a
      // MatchStatsScreen.
      matchStatsScreen = new MatchStatsScreen( owner );
      optionsScreen = new InGameOptionsScreen( owner );
   }
}
