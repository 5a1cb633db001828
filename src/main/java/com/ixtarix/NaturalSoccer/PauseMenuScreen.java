/*
 * Lays out four round buttons in a staggered group. Each button has a click listener that resumes
 * with the play camera, opens the statistics screen, opens the options screen, or asks to confirm
 * quitting. handleEvent installs the group as the stage content and binds pad B to
 * BackToMatchOption.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** Paused game menu
 *
 * <p>Buttons to show an action replay, match statistics, adjust options, or quit the match.
 */
public final class PauseMenuScreen extends DialogScreen {
    // User interface
    private StaggeredLayoutGroup buttons = new StaggeredLayoutGroup();
    private CircleLabel quitButton;
    private Table rootTable;
    // Game navigation options
    private PurchaseCallback backOption;
    public PauseMenuScreen(MainMenuScreen owner) {
        super(owner);
        createButton("ACTION\nREPLAY", this).addListener(new ResumeClickListener(owner));
        createButton("MATCH\nSTATISTICS", this).addListener(new StatisticsClickListener(owner));
        createButton("OPTIONS", this).addListener(new OptionsClickListener(owner));
        quitButton = createButton("QUIT MATCH", this);
        quitButton.addListener(new QuitClickListener(owner));
        // User interface
        rootTable = new Table(owner.getSkin());
        rootTable.setFillParent(true);
        rootTable.add(buttons).expand().fill();
        // Back button
        backOption = new BackToMatchOption(owner);
    }
    /**
     * Each button is appended to the shared group as it is created.
     */
    private CircleLabel createButton(String label,PauseMenuScreen pauseMenuScreen) {
        CircleLabel result = new CircleLabel(label, pauseMenuScreen.owner.getSkin());
        buttons.addActor(result);
        return result;
    }
    @Override public final void handleEvent(OptionsStage stage, Object userData) {
        stage.setTitle("PAUSE");
        stage.setScrollContent(rootTable);
        // Pad buttons
        if(!isGameRunning()) {
            stage.setButton(PadButton.A, selectAction);
        }
        stage.setButton(PadButton.B, backOption);
        // The buttons are also handed to the stage itself, in addition to sitting in the content
        // table.
        stage.addActors(buttons.getChildren().items);
    }
}
