package com.ixtarix.NaturalSoccer;

/**
 * Holds further settings screens.
 */
public final
class SettingsScreens {
   public final PauseMenuScreen controllerSettings;
   public final InGameOptionsScreen controllerMapping;
   public final DialogScreen controllerLayout;

   public SettingsScreens( MainMenuScreen owner ) {
      controllerSettings = new PauseMenuScreen( owner );
      // The field is typed as DialogScreen, so any DialogScreen subclass fits. Here it holds a
      // MatchStatsScreen.
      controllerLayout = new MatchStatsScreen( owner );
      controllerMapping = new InGameOptionsScreen( owner );
   }
}
