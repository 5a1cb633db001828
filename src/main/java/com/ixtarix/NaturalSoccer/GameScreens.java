package com.ixtarix.NaturalSoccer;

/**
 * Holds the screens of the league mode.
 */
public final
class GameScreens {

   public final SaveSlotScreen saveSlotScreen;
   public final LeagueHubScreen leagueMenu;
   public final LeagueTableScreen tableScreen;
   public final FixturesScreen fixturesScreen;
 public final LeagueOverScreen leagueOverScreen;
 public final LeagueSettingsScreen settingsScreen;

public GameScreens( MainMenuScreen owner ) {
      // This instance is created and dropped. Only the screens below are kept as fields for
      // navigation.
      new LeagueMenuScreen( owner );
      // LeagueClickListener opens saveSlotScreen, so it is the entry point into league mode.
      saveSlotScreen = new SaveSlotScreen( owner );
      leagueMenu = new LeagueHubScreen( owner );
      tableScreen = new LeagueTableScreen( owner );
      fixturesScreen = new FixturesScreen( owner );
      leagueOverScreen = new LeagueOverScreen( owner );
      settingsScreen = new LeagueSettingsScreen( owner );
   }
}
