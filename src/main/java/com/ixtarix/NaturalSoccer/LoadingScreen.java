/*
 * Dialog that shows a pulsing resource label while a background thread runs a loading task.
 * startLoading must be called before the screen is shown, because handleEvent starts the thread
 * that call creates.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final
class LoadingScreen
    extends DialogScreen {
    private final Label loadingLabel;
    private final Table loadingTable;
    private Thread loadingThread;

    public LoadingScreen( MainMenuScreen owner ) {
        super( owner );

        //Create loading label, centered
        loadingLabel = new Label( " ", owner.getSkin() );
        // In libGDX, alignment 1 is center, so both the label and its lines are centered.
        loadingLabel.setAlignment( 1, 1 );

        loadingTable = new Table();
        loadingTable.add( loadingLabel ).pad( 16 );
    }

    @Override
    public
    void handleEvent( OptionsStage stage, Object next ) {
        stage.setTitle( "" );
        stage.setScrollContent( loadingTable );
        stage.setItems( null );
        stage.setScrollable( false );
        loadingThread.start();
    }

    @Override
    public
    void update( float delta ) {
        super.update( delta );
        //Pulse the label's opacity
        float alpha = (float)( Math.abs( Math.sin( 2 * owner.time ) ) * 0.5 + 0.5 );
        loadingLabel.setColor( 1, 1, 1, alpha );
    }

    public
    void startLoading( String resource, Runnable task ) {
        // A Thread can be started only once, so each showing needs a fresh call here.
        loadingThread = new Thread( task );
        loadingLabel.setText( resource );
  }
}
