package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Prompts the user to pick a team.
 */
public final
class TeamSelectScreen
   extends DialogScreen {
    private Table selectorTable;
    OptionsRow<CountryCode> countrySelector;
    OptionsRow<PlayerGroup> divisionSelector;
    OptionsRow<DatabaseEntry> teamSelector;
    private ArrayList<Actor> selectorActors;
    /**
     * Controllers allowed to drive this menu. setup fills it with all inputs when none are given.
     */
    public Collection<Gamepad> controllers;

    /**
     * Receives the chosen team in canConfirm. It is replaced by the layout argument on every
     * showing.
     */
    private TeamHolder matchSettings;


    /**
 @param owner the menu screen that owns this screen.
    */
   public TeamSelectScreen( MainMenuScreen owner ) {
      super( owner );

   }

    @Override
    public
    void handleEvent( OptionsStage stage, Object next ) {
      //Create screen layout on the first entry
      final TeamHolder settings = (TeamHolder) next;
      // Widgets are built once, on the first layout, and then reused. Later showings only rebind
      // the controls and the selection.
      if ( selectorTable == null ) {
         MainMenuScreen owner = this.owner;

         //Create team selector
         selectorTable = new Table();
         MenuTable table = new MenuTable( owner.getStage() );
         selectorTable.add( table );

         //Create GUI components
         GameDatabase database = owner.getLoadedData();
       DatabaseEntry[] teams;
       Set<CountryCode> categorySet = database.database.getCategories();
       CountryCode[] categories = categorySet.toArray(new CountryCode[categorySet.size()]);
       OptionList countryList = new CountrySelector("Country", categories);
       countryList.subtitle = "Select the country.";
       // The initial lists come from the first category and its first division. Both must be
       // non-empty, or indexing [0] throws.
       Collection<PlayerGroup> divisionSet = database.database.getGroups(categories[0]);
       PlayerGroup[] divisions = divisionSet.toArray(new PlayerGroup[divisionSet.size()]);
       ItemMenu divisionList = new ItemMenu("Division", divisions);
         List<DatabaseEntry> teamSet = divisions[0].players;
         teams = teamSet.toArray(new DatabaseEntry[teamSet.size()]);
         TeamNameMenu teamList = new TeamNameMenu("Team", teams );

         countrySelector = table.addItem( countryList );
         divisionSelector = table.addItem( divisionList );
       teamSelector = table.addEntry( new TeamOption(this, owner.getStage(), teamList) );

         //Add handlers for data change events
         countrySelector.addListener( new DivisionSelectListener(this, database.database) );
       divisionSelector.addListener( new TeamSelectListener(this));

         //Collect the selectors for focus navigation
         selectorActors = new ArrayList<Actor>();
         selectorActors.add( countrySelector );
         selectorActors.add( divisionSelector );
         selectorActors.add( teamSelector );
       teamSelector.setItems(database.database.getAllEntries());

         //Add a team summary
         selectorTable.row();
         Skin skin = owner.getSkin();
         Table summaryTable = new Table();
         summaryTable.defaults().space( 1 ).pad( 16, 8, 16, 8 );

         //Add first team colors
         ColoredIconStack homeColors = new ColoredIconStack(skin);
         summaryTable.add(homeColors);

         //Add team display
         teamLogo = new SegmentedBar( skin );
         summaryTable.add(teamLogo);

         //Add second team colors
         ColoredIconStack awayColors = new ColoredIconStack(skin);
         summaryTable.add(awayColors);

         selectorTable.add( summaryTable );

         //Connect the settings changed listener
         SettingsChangeListener listener = new SettingsChangeListener( this, homeColors, awayColors );
          teamSelector.addListener(listener);
      }

      //Set screen title
      stage.setTitle( title );

      //Set the stage controls
    stage.setButton( PadButton.A, okAction );
    stage.setButton( PadButton.B, cancelAction );
    stage.setScrollContent( selectorTable );
    stage.setItems( selectorActors );
    // controllers comes from the last setup call. It is still null if setup has never run.
    owner.getFocusNavigator().setPlayers(controllers);

    matchSettings = settings;

    //Modify the selected items to reflect existing settings
    DatabaseEntry team = settings.team;
    // Existing team: select its category, then the division index taken from shirtNumber, then the
    // team itself, in that order.
    if ( team != null ) {
       countrySelector.setSelected(team.category);
       divisionSelector.setSelectedIndex(team.shirtNumber);
       teamSelector.setSelected(team);
    }
    else {
       // Without a team, uses the first category, its group 0 and that group's first entry. The
       // group must hold at least one entry.
       GameDatabase data = owner.getLoadedData();
       CountryCode category = data.database.getCategories().iterator().next();
       countrySelector.setSelected(category);
       PlayerGroup group = data.database.getGroup(category, (byte)0);
       divisionSelector.setSelected( group );
       teamSelector.setSelected(group.players.get(0));
    }
 }

   /**
    * Prepares the screen before it is shown.
    *
    *
 @param sub the screen title.
    *
    *
 @param host the team to be preselected.
    *
    *
 @param input the controllers for the menu, or {@code null} or empty for all controllers.
    */
   public
    void setup( String sub, DatabaseEntry host,
    Collection<Gamepad> input ) {
      this.setTitle(sub);
      this.selectedTeam = host;

      //Set the controllers for the menu
      if ( input == null || input.isEmpty() ) {
            this.controllers = ControllerManager.getInstance().getInputs();
         }
       else {this.controllers = input;}
   }

   /**
    * Records the chosen team before closing the menu.
    *
    */
    @Override
    protected
    boolean canConfirm() {
      // Writes into the TeamHolder from the last layout. Layout must have run first, or
      // matchSettings is null.
      matchSettings.team = teamSelector.getSelected();

       //Allow the screen to exit
      return true;
   }
    DatabaseEntry selectedTeam;

    SegmentedBar teamLogo;
}
