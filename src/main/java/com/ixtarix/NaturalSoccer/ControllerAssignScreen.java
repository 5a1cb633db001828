package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Lets each controller choose between the home and away side.
 */
public final
class ControllerAssignScreen
   extends DialogScreen {
   /**
    * IdentityHashMap keys controllers by instance, not by equals.
    */
   public Map<Gamepad, TeamSide> assignments;
   private Table assignTable;
   private Map<Gamepad, SideIndicator> assignmentRows;

   /**
    * Creates the screen.
    *
    */
   public ControllerAssignScreen( MainMenuScreen owner ) {
      super( owner );
      assignments = new IdentityHashMap<Gamepad, TeamSide>();
   assignmentRows = new IdentityHashMap<Gamepad, SideIndicator>();

      tint = Color.LIGHT_GRAY;
   }

   @Override
   public
    void handleEvent( OptionsStage stage, Object next ) {
      //Empty existing assignments
      assignments.clear();
   assignmentRows.clear();

      //Create assignment menu
      Skin skin = owner.getSkin();
      // Pads each side by a quarter of the screen width. For example, 1280 px wide gives 320 px
      // left and right, so the table uses the middle half.
      float width = Gdx.graphics.getWidth() / 4f;
      assignTable = new Table( skin ).pad( 0, width, 0, width );
      assignTable.defaults().expandX();
      assignTable.add( "HOME" );
      assignTable.add( "" );
      assignTable.add( "AWAY" );
      assignTable.row();
      int i = 0;
   // update looks up rows by controller, so every input returned there needs a row created here.
   for ( Gamepad ctrl : ControllerManager.getInstance().getInputs() ) {
         SideIndicator row = new SideIndicator( this, i );
         assignmentRows.put( ctrl, row );
         assignTable.add( row.leftLabel );
         assignTable.add( row.centerLabel ).fillX();
         assignTable.add( row.rightLabel );
         assignTable.row();
         ++i;
      }

      stage.setTitle( "CONTROLLER ASSIGNMENT" );
      stage.setScrollContent( assignTable );
      stage.setItems( null );
      stage.setButton( PadButton.A, okAction );
      stage.setButton( PadButton.B, cancelAction );

      //Provide some help
      ControllerManager.getInstance().hasControllers();
      stage.setHint( "Please move joystick(s) left or right to " +
         "choose between HOME and AWAY" +
         " teams. Press \ue101 button to continue or " +
         "\ue102 button to clear choice and once more to go back." );
   }

   @Override
   public
    void update( float delta ) {
      super.update( delta );

      //Check for side assignment changes
   for ( Gamepad ctrl : ControllerManager.getInstance().getInputs() ) {
         Vec3 move = VectorPool.acquire();
         ctrl.copyStickTo( move );
         // Dead zone: x must pass -0.5 or 0.5 to choose a side. Values in between change nothing.
         if ( move.x < -.5f ) {
            assign( ctrl, TeamSide.HOME );
         }
         else if ( move.x > .5f ) {
            assign( ctrl, TeamSide.AWAY );
         }

         //Clear side assignment
         if ( ctrl.isJustPressed( ActionType.SHOOT ) && !assign( ctrl, TeamSide.NONE ) ) {
            owner.cancel();
         }

         //Continue once at least one controller has been assigned
         if ( ctrl.isJustPressed( ActionType.PASS ) && !assignments.isEmpty() ) {
            owner.confirm();
         }
      }

      //Enable|disable buttons depending whether any controller has been assigned
      boolean none = assignments.isEmpty();
    // A is enabled only while an assignment exists, and B only while none does.
    owner.getStage().setButtonEnabled(PadButton.A, !none);
    owner.getStage().setButtonEnabled(PadButton.B, none);
 }

   /**
    * Assigns the controller to the specified side or removes it if indifferent.
    *
    *
 @param ctrl the controller to assign.
    *
    *
 @param side the side where to assign controller.
    *
    * @return {@code
 true} if assignment was cleared due to {@code
 side} as {@code NONE}.
    */
   private
   boolean assign( Gamepad ctrl, TeamSide side ) {
      boolean removed = false;

      //Clear the assignment
      if ( side == TeamSide.NONE ) {
            // The row is reset to NONE even when the controller had no assignment.
            assignmentRows.get( ctrl ).showSide( side );
            removed = (assignments.remove( ctrl ) != null);
         }
      //Assign the controller and alter feedback icons to new side. Do not touch the rest
      //of the table
      else {
         // put returns the previous side, so the row is redrawn only when the side actually
         // changes.
         if ( assignments.put( ctrl, side ) != side ) {
            assignmentRows.get( ctrl ).showSide( side );
         }
      }

      return removed;
   }

    @Override
    protected
    boolean canConfirm() {
      return false;
   }

   @Override
   protected
    boolean canCancel() {
      return false;
   }
}
