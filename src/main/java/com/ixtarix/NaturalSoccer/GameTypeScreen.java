/*
 * Game-type menu with FRIENDLY and LEAGUE offered as circle buttons in a staggered group. Clicking
 * FRIENDLY opens the team-selection overlay, and LEAGUE goes to the save-slot screen.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Displays a menu to select the type of the game to be started.
 */
public final
class GameTypeScreen
   extends DialogScreen {
   private CircleLabel  leagueButton;
   private CircleLabel  friendlyButton;
   /**
    * Initialized at declaration so it already exists when the constructor body calls createButton,
    * which adds each button to it.
    */
   private StaggeredLayoutGroup gameTypeGroup = new StaggeredLayoutGroup();
   private Table gameTypeTable;

   /**
    * Creates the screen.
    *
    */
   public GameTypeScreen( MainMenuScreen owner ) {
      super( owner );

      friendlyButton = createButton( "FRIENDLY" );
      friendlyButton.addListener(new FriendlyClickListener(owner));
      leagueButton = createButton( "LEAGUE" );
        leagueButton.addListener( new LeagueClickListener(owner));
      gameTypeTable = new Table(owner.getSkin());
      gameTypeTable.setFillParent(true);
      gameTypeTable.add(gameTypeGroup).expand().fill();
   }

   private CircleLabel  createButton( String name ) {
      CircleLabel button = new CircleLabel( name, owner.getSkin() );
      gameTypeGroup.addActor( button );

      return button;
   }

   @Override
   public
    void handleEvent( OptionsStage stage, Object next ) {
      stage.setTitle( "SELECT GAME TYPE" );
      stage.setScrollContent(gameTypeTable);
      // The A select action is bound only while no match is running; B back is bound either way.
      if ( !isGameRunning() ) {
         stage.setButton( PadButton.A, selectAction );
      }

      stage.setButton( PadButton.B, backAction );
      // Registers the buttons with the stage in creation order, FRIENDLY first, then LEAGUE.
      stage.addActors( gameTypeGroup.getChildren().items );
   }
}
