package com.ixtarix.NaturalSoccer;

/**
 * Holds the menu screens.
 */
public final
class MenuScreens {
 public final ConfirmDialog splashScreen;
 public final MessageScreen messageScreen;
 public final LoadingScreen loadingScreen;
 public final MainMenu mainMenu;
 public final OptionsScreen optionsScreen;
 public final MatchSettingsScreen aboutScreen;
 public final GameplayOptionsScreen creditsScreen;
 public final HowToPlayScreen settingsScreens;
 public final GameScreens gameScreens;
 public final TeamSelectScreen teamSelectScreen;
 public final GraphicsOptionsScreen gameTypeScreens;
 public final SoundOptionsScreen soundScreen;
 public final ControllerSetupScreen keyboardScreen;
 public final SettingsScreens controllerScreens;
 public final ControllerAssignScreen controllerScreen;

  /**
   * Builds every menu screen once, and each one is given the same owner.
   */
  public MenuScreens( MainMenuScreen owner ) {
      mainMenu = new MainMenu( owner );
      loadingScreen = new LoadingScreen( owner );
    splashScreen = new ConfirmDialog(owner);
      messageScreen = new MessageScreen( owner );
      optionsScreen = new OptionsScreen( owner );
      aboutScreen = new MatchSettingsScreen( owner );
      creditsScreen = new GameplayOptionsScreen( owner );
      teamSelectScreen = new TeamSelectScreen( owner );
      settingsScreens = new HowToPlayScreen( owner );
      gameTypeScreens = new GraphicsOptionsScreen( owner );
      soundScreen = new SoundOptionsScreen( owner );
      gameScreens = new GameScreens( owner );
      controllerScreen = new ControllerAssignScreen( owner );
    // The result is not stored, so nothing in this class can reach that screen afterwards.
    new GameTypeScreen(owner);
      keyboardScreen = new ControllerSetupScreen( owner );
      controllerScreens = new SettingsScreens( owner );
  }
}
