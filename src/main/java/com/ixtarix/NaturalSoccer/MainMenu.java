/*
 * Main menu screen. The constructor puts the buttons into a staggered group, in the order they
 * appear on screen, and sets up the X and Y actions. handleEvent sets the title and bindings on
 * every show and drops the buy button when settings.available is false. Each frame, update fades
 * the buy button and appends the product label to its text once the label is known.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ixtarix.soccer.i18n.T;

/**
 * The main menu.
 */
public final class MainMenu extends DialogScreen {

	private CircleLabel playFriendlyButton;
	private CircleLabel playLeagueButton;
	private CircleLabel optionsButton;
	private CircleLabel buyButton;
	private CircleLabel howToPlayButton;
	private StaggeredLayoutGroup buttonGroup = new StaggeredLayoutGroup();
	private Table menuTable;

	/*
	 * Creates the menu buttons and the table that holds them.
	 */
	public MainMenu(final MainMenuScreen game) {
		super(game);
		OptionsStage stage = game.getStage();
		
		// Button order on screen follows these calls: friendly, league, options, buy, then
		// how-to-play when available.
		playFriendlyButton = createButton("PLAY\nFRIENDLY",this);
		playFriendlyButton.addListener(new PlayFriendlyListener(game));

		playLeagueButton = createButton("PLAY\nLEAGUE",this);
		playLeagueButton.addListener(new PlayLeagueListener(game));
		
		optionsButton = createButton(T.mainMenu_options,this);
		optionsButton.addListener(new OptionsListener(game));
		
		buyButton = createButton("BUY\nFULL VERSION",this);
		buyButton.addListener(new BuyFullVersionListener(game));

		/*
		 * New Listenerobject for howToPlayButton
		 * adds the new button to the menu if the imageAssets are available
		 */
		if (HowToPlayScreen.isImageAvailable()) {
			// Created only when the images exist; otherwise howToPlayButton stays null and the
			// group holds four buttons.
			howToPlayButton = createButton("HOW TO PLAY",this);
			howToPlayButton.addListener(new HowToPlayListener(game));
		}

		menuTable = new Table(stage.getSkin());
		menuTable.setFillParent(true);
		menuTable.add(buttonGroup).expand().fill();
		
		/*  
		 * New Listenerobject for exitItem-button
		 */
		exitItem = new ExitMenuItem(game);
		/*
		 * New Listenerobject for quitItem-button
		 */
		quitItem = new CreditsOption(this, game);
		subtitle = "© 2014 Example Games. All rights reserved.";
	}
	
	/**
	 * Buttons join buttonGroup in call order, so the order of createButton calls in the
	 * constructor is their order on screen.
	 */
	private CircleLabel createButton(String buttontext, MainMenu game) {
		CircleLabel button = new CircleLabel(buttontext,game.owner.getSkin());
		buttonGroup.addActor(button);
		return button;
	}
	
	private PurchaseCallback exitItem;
	private PurchaseCallback quitItem;

	/*
	 * Sets up the stage; the buy button is dropped when purchasing is unavailable.
	 */
	@Override
	public final void handleEvent(OptionsStage stage, Object data) {
		stage.setTitle("MAIN MENU");
		stage.setScrollContent(menuTable);
		// Runs at most once: nulling buyButton skips this block on later shows and makes update
		// skip all buy-button handling.
		if(!owner.game.engine.settings.available && buyButton != null){
			buttonGroup.removeActor(buyButton);
			buyButton = null;
		}
		// A is bound to the select action only while no game is running.
		if (!isGameRunning())
			stage.setButton(PadButton.A, selectAction);
		stage.setButton(PadButton.X, exitItem);
		stage.setButton(PadButton.Y, quitItem);

		// The group's actors are handed to the stage on every show, after the buy button may have
		// been removed.
		stage.addActors(buttonGroup.getChildren().items);
	}
	
	@Override
	public final void update(float delta) {
		super.update(delta);
		/*
		 * fade the buy button if the license checker is not available
		 * and append the product label once it is known
		 */
		if(buyButton != null){
			// Queues the fade only when no action is running and alpha is still 1, so it is added
			// once, not every frame.
			if (!owner.game.engine.settings.available && buyButton.getActions().size == 0 && buyButton.getColor().a == 1)
				buyButton.addAction(Actions.alpha(0.3f, 1, Interpolation.pow2In));
			
			// The label is null until known; once set, it is appended on the first frame that has
			// it, for example "BUY\nFULL VERSION" plus "\n(" + label + ")".
			String label = owner.game.engine.settings.keyString;
			CharSequence txt = buyButton.getText();
			// The trailing ')' marks the label as already appended, so it is added once; txt must
			// be non-empty for charAt.
			if (label != null && txt != null && txt.charAt(txt.length()-1) != ')')
				buyButton.setText(buyButton.getText() + "\n(" + label + ")");
		}
	}
}
