package com.ixtarix.NaturalSoccer;

/**
 * Holds the screens of the league mode.
 */
public final
class GameScreens {

   public final SaveSlotScreen matchScreen;
   public final LeagueHubScreen pauseScreen;
   public final LeagueTableScreen halftimeScreen;
   public final FixturesScreen resultScreen;
 public final LeagueOverScreen replayScreen;
 public final LeagueSettingsScreen statsScreen;

public GameScreens( MainMenuScreen owner ) {
      // This instance is created and dropped. Only the screens below are kept as fields for
      // navigation.
      new LeagueMenuScreen( owner );
      // LeagueClickListener opens matchScreen, so it is the entry point into league mode.
      matchScreen = new SaveSlotScreen( owner );
      pauseScreen = new LeagueHubScreen( owner );
      halftimeScreen = new LeagueTableScreen( owner );
      resultScreen = new FixturesScreen( owner );
      replayScreen = new LeagueOverScreen( owner );
      statsScreen = new LeagueSettingsScreen( owner );
   }
}
