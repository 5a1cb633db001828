/*
 * Builds every menu screen once, each bound to the same owning menu screen. The screens are kept
 * in final fields so actions and listeners can reach them through owner.screens; for example,
 * TabClickListener opens the options sub-screens and SoundOkAction returns to options.
 */
package com.ixtarix.NaturalSoccer;

/**
 * Holds the menu screens.
 */
public final
class MenuScreens {
 /**
  * Shared yes/no dialog; OptionsScreen.confirmReset configures it with a message and two tasks
  * before showing it.
  */
 public final ConfirmDialog confirmDialog;
 public final MessageScreen messageScreen;
 public final LoadingScreen loadingScreen;
 public final MainMenu mainMenu;
 public final OptionsScreen optionsScreen;
 public final MatchSettingsScreen matchSettingsScreen;
 public final GameplayOptionsScreen gameplayScreen;
 public final HowToPlayScreen howToPlayScreen;
 /**
  * Holds the league screens; LeagueClickListener reaches the save-slot entry screen through it.
  */
 public final GameScreens gameScreens;
 public final TeamSelectScreen teamSelectScreen;
 public final GraphicsOptionsScreen graphicsScreen;
 public final SoundOptionsScreen soundScreen;
 public final ControllerSetupScreen controllerSetupScreen;
 public final SettingsScreens inGameScreens;
 public final ControllerAssignScreen controllerScreen;

  public MenuScreens( MainMenuScreen owner ) {
      mainMenu = new MainMenu( owner );
      loadingScreen = new LoadingScreen( owner );
    confirmDialog = new ConfirmDialog(owner);
      messageScreen = new MessageScreen( owner );
      optionsScreen = new OptionsScreen( owner );
      matchSettingsScreen = new MatchSettingsScreen( owner );
      gameplayScreen = new GameplayOptionsScreen( owner );
      teamSelectScreen = new TeamSelectScreen( owner );
      howToPlayScreen = new HowToPlayScreen( owner );
      graphicsScreen = new GraphicsOptionsScreen( owner );
      soundScreen = new SoundOptionsScreen( owner );
      gameScreens = new GameScreens( owner );
      controllerScreen = new ControllerAssignScreen( owner );
    new GameTypeScreen(owner);
      controllerSetupScreen = new ControllerSetupScreen( owner );
      inGameScreens = new SettingsScreens( owner );
  }
}
