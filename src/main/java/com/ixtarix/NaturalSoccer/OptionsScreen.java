/*
 * Root options menu with one circle tab per settings category. Tab clicks are routed to the
 * matching sub-screen through TabClickListener. Reset first asks for confirmation through the
 * shared confirm dialog.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The root options screen.
 */
public final
class OptionsScreen
   extends DialogScreen {

   /**
    * Tab titles.
    */
   private ArrayList<String> mTitles;
   private PurchaseCallback resetAction;

   /**
    * Creates the screen.
    */
   public OptionsScreen( MainMenuScreen owner ) {
      super( owner );

      //Set title names
      resetAction = new ResetOptionsAction(this);
      // This order must match the index cases in TabClickListener, from 0 for match settings
      // through 3 for sound.
      String[] titles = {"MATCH\nSETTINGS", "GAMEPLAY", "GRAPHICS", "SOUND"};
      mTitles = new ArrayList<String>( Arrays.asList( titles ) );
      // Controller setup is appended only on desktop, where it becomes index 4.
      if ( Gdx.app.getType().equals( ApplicationType.Desktop ) ) {
            mTitles.add( "CONTROLLER\nSETUP" );
         }
   }

   @Override
   public
    void handleEvent( OptionsStage stage, Object next ) {
      // Tabs are rebuilt each time the screen is shown, and i gives each tab its position in
      // mTitles.
      StaggeredLayoutGroup group = new StaggeredLayoutGroup();
      int i = 0;
      for ( String str : mTitles ) {
         CircleLabel  tab = new CircleLabel ( str, stage.getSkin() );
         group.addActor( tab );
         stage.addItem( tab );
         tab.addListener( new TabClickListener(this, i) );
         ++i;
      }
      stage.setTitle( "OPTIONS" );
      Table table = new Table( stage.getSkin() );
      table.setFillParent( true );
      table.add( group ).expand().fill();
      stage.setScrollContent( table );

      // During a match A closes the screen; otherwise A selects a tab and B closes.
      if ( isGameRunning() ) {
         stage.setButton( PadButton.A, closeAction );
      }
      else {
         stage.setButton( PadButton.A, selectAction );
         stage.setButton( PadButton.B, closeAction );
      }

      stage.setButton( PadButton.X, resetAction );
   }

   /**
    * Shows a confirm restore dialog.
    */
   protected
    void confirmReset() {
      // One task restores defaults and reshows this screen, while the other only reshows it, so
      // both paths end back on options.
      owner.showScreen( owner.screens.confirmDialog.configure( "Really reset all options to defaults?",
        new ResetDefaultsTask( this ),
        new CloseDialogTask( this )), null);
   }
}
