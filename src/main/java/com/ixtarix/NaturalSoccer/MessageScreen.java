package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Implements a simple message screen.
 */
public final
class MessageScreen
   extends DialogScreen {
   final private PurchaseCallback okAction2;
   private Label messageLabel;
   private Table messageTable;
   private String message;
   private Color textColor;
   /**
    * Screen shown when OK is pressed. MessageOkAction reads it, so setMessage must run before the
    * screen is shown.
    */
   DialogScreen<?> nextScreen;

   /**
    * Creates the screen.
    *
    *
 @param owner the menu screen that owns this screen.
    */
   public MessageScreen( MainMenuScreen owner ) {
      super( owner );

      //Create the dialog message layout: centered label, left-aligned lines
      messageLabel = new Label( "", owner.getSkin() );
      messageLabel.setWrap( true );
      messageLabel.setAlignment( 1, 8 );

      messageTable = new Table();
      messageTable.add( messageLabel ).expand().fill().pad( 16 );

      //Item selection behavior
      okAction2 = new MessageOkAction(this, owner);
      // Tint used when setMessage gets a null color.
      textColor = new Color( 0.5f, 0, 0, 1 );
   }

   @Override
   public
    void handleEvent( OptionsStage stage, Object next ) {
      //Set the stage controls
      stage.setTitle( title );
      stage.setScrollContent( messageTable );
      // No selectable items. The only input left is the A button bound below.
      stage.setItems( null );
      messageLabel.setText( message );

      //The only action remaining is to go back to the message-originating screen.
      stage.setButton( PadButton.A, okAction2 );
   }

   /**
    * Sets the text of the message.
    *
    *
 @param message the message to be displayed.
    *
 @param nextScreen the screen to show after the message.
    *
 @param color the message color, or {@code null} for the default.
    */
   public MessageScreen setMessage( String message, DialogScreen<?> nextScreen, Color color ) {
      //Store message and next screen
      this.message = message;
      this.nextScreen = nextScreen;

      //If no message color was specified, use the default
      if ( color == null ) {
         // set copies the color components, so later changes to the passed color do not alter the
         // tint.
         tint.set( textColor );
      }
      else {
         tint.set( color );
      }

      // The title is cleared on every call, so layout always shows an empty title for a message.
      title = "";

      //Return this screen for chaining
      return this;
   }
}
