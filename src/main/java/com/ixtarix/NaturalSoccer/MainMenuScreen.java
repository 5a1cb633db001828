/*
 * Runs the menu screen: it owns the stage, skin and focus navigator, switches dialog screens with
 * a two-phase tint transition, and fades to black before running a callback. It also turns gamepad
 * sticks and buttons into stage navigation. update must run each frame before draw; a running
 * transition holds the fade still, and either one blocks controller navigation and screen updates.
 * Entered screens are pushed on a stack that popScreen unwinds. The game database loads on the app
 * executor from construction until getLoadedData waits for it.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.ixtarix.soccer.libgdx.management.ui.PatchedScrollPane;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Stack;
import java.util.concurrent.Future;

public final class MainMenuScreen implements Disposable
{
	public final SoccerApplication game;

	private static final float fadeTimeIn = 0.5f;
	private static final float transitionDuration = 0.3f;
	/**
	 * fadeTimer is -1 when idle, counts down from fadeTimeIn to 0 during a fade, and goes back to
	 * -1 in draw once the callback runs. transitionTimer is positive while the old screen fades
	 * out, negative while the new one fades in, and 0 when no transition runs.
	 */
	private float fadeTimer = -1, transitionTimer;

	public final Skin skin;
	private Texture background;
	private Runnable onComplete;
	private final OptionsStage stage;
	private Future<GameDatabase> loadTask;

	private FlowStep overlay;
	private final FocusNavigator focusNavigator;
	private DialogScreen currentScreen, nextScreen, visibleScreen;
	/**
	 * Holds each non-null screen that enterScreen has shown, with the most recent on top.
	 */
	private Stack<DialogScreen> screenStack = new Stack<DialogScreen>();
	private Object screenArg;
	public final MenuScreens screens;
	public final ScreenFlows popups;

	private ShapeRenderer shapeRenderer;

	private Color fromColor, toColor;
	public League matchState;
	public final ChampionshipStorage saveManager;
	public float time;

	public MainMenuScreen(SoccerApplication game)
	{
		this.game = game;
		saveManager = new ChampionshipStorage(new File(game.getBaseDir(), "savegames"));

		FileHandle teamDB = new FileHandle(new File(game.getBaseDir(), "teams"));
		FileHandle playerDB = new FileHandle(new File(game.getBaseDir(), "players"));

		// Load database in the bg
		//
		loadTask = game.executor.submit(new DatabaseLoader(this, teamDB, playerDB));

		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		BitmapFont font = skin.getFont("default-font");
		// A fixed width for the digits keeps changing numbers from shifting sideways.
		font.setFixedWidthGlyphs("0123456789");
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// When GameConfig.onOuya is set, four glyphs are moved in the texture by four times the
		// first one's width in texture coordinates (u2 - u). Both u and u2 move, so each glyph
		// keeps its width.
		if (GameConfig.onOuya)
		{
			float compensate = 4;
			compensate *= font.getData().getGlyph('\uE101').u2 - font.getData().getGlyph('\uE101').u;
			font.getData().getGlyph('\uE101').u += compensate;
			font.getData().getGlyph('\uE101').u2 += compensate;
			font.getData().getGlyph('\uE102').u += compensate;
			font.getData().getGlyph('\uE102').u2 += compensate;
			font.getData().getGlyph('\uE103').u += compensate;
			font.getData().getGlyph('\uE103').u2 += compensate;
			font.getData().getGlyph('\uE104').u += compensate;
			font.getData().getGlyph('\uE104').u2 += compensate;
		}

		// Create small font
		//
        BitmapFont smallFont = new BitmapFont(font.getData().getFontFile(), font.getRegion(), false);
		// The default label style is copied so only the font differs. Both "small" and
		// "small-font" point to the new font, which skin.dispose releases along with the skin's
		// other disposable resources.
		Label.LabelStyle labelStyle = new Label.LabelStyle(skin.get("default", Label.LabelStyle.class));
		labelStyle.font = smallFont;
        skin.add("small", labelStyle, Label.LabelStyle.class);
        skin.add("small-font", smallFont, BitmapFont.class);

		// The texture is wrapped in a drawable for the skin, but dispose frees it separately.
		background = new Texture(Gdx.files.internal("gfx/menu_bg.png"));
        background.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        skin.add("menu-background", new TextureRegionDrawable(new TextureRegion(background)), Drawable.class);

		stage = new OptionsStage(this);

		// Compensate overscanning on TVs
		//
		stage.updateLayout(game.settings.overscanCompensation.value);

		focusNavigator = new FocusNavigator(stage);
		screens = new MenuScreens(this);
		popups = new ScreenFlows(this);
		shapeRenderer = new ShapeRenderer(16);
	}

	@Override
	public void dispose()
	{
		stage.dispose();
		skin.dispose();
		background.dispose();
		shapeRenderer.dispose();
	}

	public Skin getSkin()
	{
		return skin;
	}

	public FocusNavigator getFocusNavigator()
	{
		return focusNavigator;
	}

	public OptionsStage getStage()
	{
		return stage;
	}

	/**
	 * Advances one frame: a transition runs if one is active, else a fade, else controller
	 * navigation, touchpad scrolling and the current screen's update. stage.act runs in every
	 * case.
	 */
	public void update(float dt)
	{
		// Handle transitions
		//
		if (transitionTimer != 0)
		{
			// Fade-out phase: sqtP runs from 1 to 0, stage alpha is sqtP squared, and
			// perceivedOpacity rises from 0 to 0.5. With transitionTimer 0.15, sqtP is 0.5, alpha
			// 0.25, perceivedOpacity 0.25 and the color blend 0.0625.
			if (transitionTimer > 0)
			{
				transitionTimer -= dt;
				if (transitionTimer <= 0)
				{
					// At zero the next screen is entered and the timer flips negative, so the
					// fade-in phase starts from the same midpoint color.
					transitionTimer = -transitionDuration;
					enterScreen(nextScreen, screenArg);
					blendColors(0, 0.5f);
				}
				else
				{
					float sqtP = transitionTimer / transitionDuration;
					float pPow2 = sqtP * sqtP;
					blendColors(pPow2, 0.5f - sqtP / 2);
				}
			}
			else if (transitionTimer < 0)
			{
				// Fade-in phase: sqtP runs from 0 to 1, so alpha rises back to 1 and
				// perceivedOpacity goes from 0.5 to 1. With transitionTimer -0.15, sqtP is 0.5,
				// alpha 0.25 and the color blend 0.5625.
				transitionTimer += dt;
				if (transitionTimer >= 0)
				{
					// Ending exactly on 0 stops the transition and leaves full alpha and toColor.
					transitionTimer = 0;
					blendColors(1, 1f);
				}
				else
				{
					float sqtP = transitionTimer / transitionDuration + 1;
					float pPow2 = sqtP * sqtP;
					blendColors(pPow2, sqtP / 2 + 0.5f);
				}
			}
		}
		else if (fadeTimer >= 0)
		{
			// Handle fading out (fadeTimer >= 0)
			//
			fadeTimer -= dt;
			// Clamping to exactly 0 lets draw detect the end with fadeTimer == 0. Until draw sets
			// it to -1, update keeps entering this branch and skips navigation.
			if (fadeTimer <= 0)
				fadeTimer = 0;
		}
		else
		{
			// Controller navigation
			//
			if (focusNavigator.active)
			{
				FocusNavigator navi = focusNavigator;

				// No controller pressed, we can resume auto-repeat without cooldown
				//
				boolean allReleased = true;
				// If any stick is off center, the cooldown and repeat delay carry on. If all are
				// centered, both are cleared, so the next push acts at once.
				for (Gamepad input : navi.players)
				{
					if (!input.isStickCentered())
					{
						allReleased = false;
						break;
					}
				}
				if (allReleased)
				{
					navi.cooldown = 0;
					navi.repeatDelay = 0.3f;
				}

				// While cooling down no input is read. Otherwise the first controller with a
				// deflected stick or a performable action wins, and the loop breaks.
				if (navi.cooldown > 0)
					navi.cooldown -= dt;
				else
				{
					Vec3 moved = VectorPool.acquire();
					for (Gamepad controller : navi.players)
					{
						controller.copyStickTo(moved);
						// Normalizing makes the 0.5 thresholds test direction rather than how far
						// the stick is pushed. An x beyond ±0.5 means the stick points within 60
						// degrees of left or right.
						moved.normalize2D();

						// Directional input?
						//
						if (!controller.isStickCentered())
						{
							boolean navigated = false;
							// Left or right first goes to the stage as a D-pad key. Only when the
							// stage does not handle it does moveFocus pick an actor by geometry,
							// with y negated.
							if (moved.x < -0.5f)
								navigated |= navi.stage.keyDown(Input.Keys.DPAD_LEFT);
							else if (moved.x > 0.5f)
								navigated |= navi.stage.keyDown(Input.Keys.DPAD_RIGHT);

							// Consider actor geometry
							//
							if (!navigated)
								navi.moveFocus(moved.x, -moved.y);

							// Start cooldown
							//
							navi.resetCooldown();
							break;
						}
						else
						{
							// With the stick centered, actions map to pad buttons in fixed
							// priority: PASS to A, SHOOT to B, CHIP_OR_SLIDING_TACKLE to X and
							// START to Y. canPerform is true when the action's release duration is
							// not NaN. The pressing controller is stored as selectedPlayer.
							if (FocusNavigator.canPerform(controller, ActionType.PASS)) {
								stage.pressButton(PadButton.A);
								navi.resetCooldown();
								navi.selectedPlayer = controller;
								break;
							}
							else if (FocusNavigator.canPerform(controller, ActionType.SHOOT)) {
								stage.pressButton(PadButton.B);
								navi.resetCooldown();
								navi.selectedPlayer = controller;
								break;
							}
							else if (FocusNavigator.canPerform(controller, ActionType.CHIP_OR_SLIDING_TACKLE)) {
								stage.pressButton(PadButton.X);
								navi.resetCooldown();
								navi.selectedPlayer = controller;
								break;
							}
							else if (FocusNavigator.canPerform(controller, ActionType.START)) {
								stage.pressButton(PadButton.Y);
								navi.resetCooldown();
								navi.selectedPlayer = controller;
								break;
							}
						}
					}
				}
				// Held input shortens the auto-repeat delay by 0.1 s per second, down to 0.1 s, so
				// from 0.3 it reaches that floor after 2 s.
				if (navi.repeatDelay > 0.1f)
					navi.repeatDelay = Math.max(0.1f, navi.repeatDelay - dt * 0.1f);
			}

			// Continuously scroll with the touchpads...
			//
			Vec3 scrolld = VectorPool.acquire();
			// scrollSpeed is shared by all controllers, so each controller's state in this loop
			// overwrites it for the next one.
			for (Gamepad controller : focusNavigator.players)
			{
				// No directional input, reset scroll speed
				//
				if (controller.isStickCentered())
					focusNavigator.scrollSpeed = 1000;
				else
				{
					controller.copyStickTo(scrolld);
					PatchedScrollPane pane = stage.getScrollPane();
					// Scrolling follows the raw stick y, so a half push scrolls at half speed.
					pane.setScrollY(pane.getScrollY() + scrolld.y * focusNavigator.scrollSpeed * dt);
					// Near-full deflection (length above 0.9) speeds scrolling up by 1000 per
					// second, up to 5000, which takes 4 s from 1000. Anything less drops it back
					// to 1000.
					if (scrolld.lengthSquared2D() > 0.9f * 0.9)
					{
						focusNavigator.scrollSpeed += 1000 * dt;
						if (focusNavigator.scrollSpeed > 5000)
							focusNavigator.scrollSpeed = 5000;
					}
					else
						focusNavigator.scrollSpeed = 1000;
				}
			}

			if (currentScreen != null)
			{
				// time counts seconds since the screen was entered, since enterScreen zeroes it.
				// It stops during transitions and fades.
				time += dt;
				currentScreen.update(dt);
			}
		}
		stage.act(dt);
	}

	/**
	 * Sets stage alpha to boost and tints the stage with fromColor blended toward toColor by
	 * perceivedOpacity squared, at alpha 1. At 0.5 the blend is a quarter of the way. Both colors
	 * must already be set by showScreen.
	 */
	private void blendColors(float boost, float perceivedOpacity)
	{
		stage.setAlpha(boost);
		Color f = fromColor;
		Color t = toColor;

		float fr = f.r;
		float fg = f.g;
		float fb = f.b;

		float dr = t.r;
		float dg = t.g;
		float db = t.b;

		float pow1 = perceivedOpacity * perceivedOpacity;

		Color tmp = new Color(fr + (dr - fr) * pow1, fg + (dg - fg) * pow1, fb + (db - fb) * pow1, 1);
		stage.setColor(tmp);
	}

	public void draw()
	{
		stage.draw();

		// The black overlay's alpha is 1 - fadeTimer/fadeTimeIn: 0 at the start, 0.5 when
		// fadeTimer is 0.25 and 1 at the end. Audio gets the remaining fraction.
		if (fadeTimer >= 0)
		{
			Gdx.gl.glEnable(GL20.GL_BLEND);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(0, 0, 0, 1 - fadeTimer / fadeTimeIn);
			shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			shapeRenderer.end();
			game.engine.audio.onScreenTransition(Screen.MENU, fadeTimer / fadeTimeIn);

			if (fadeTimer == 0)
			{
				// Fade out complete, invoke callback
				//
				fadeTimer = -1;
				onComplete.run();
			}
		}
	}

	public void showScreen(DialogScreen screen)
	{
		showScreen(screen, null);
	}

	/**
	 * Input and navigation stay off until enterScreen turns them back on. With no visible screen,
	 * the new one is entered at once and only the fade-in runs; otherwise update fades out first.
	 * fromColor falls back to toColor when there is no current screen, so the tint does not move.
	 */
	public void showScreen(DialogScreen screen, Object arg)
	{
		Gdx.input.setInputProcessor(null);
		focusNavigator.active = false;

		screenArg = arg;
		nextScreen = screen;

		transitionTimer = transitionDuration;
		toColor = nextScreen.getTint();
		fromColor = currentScreen != null ? currentScreen.getTint() : toColor;

		if (visibleScreen == null)
		{
			enterScreen(screen, arg);
			transitionTimer = -transitionDuration;
		}
	}

	private void enterScreen(DialogScreen screen, Object arg)
	{
		// onShow is called on the screen being replaced, before the stage shows the new one.
		if (visibleScreen != null)
			visibleScreen.onShow();

		focusNavigator.reset();
		stage.show(screen);
		if (screen != null) {
			screen.handleEvent(stage, arg);
			screenStack.push(screen);
		}
		currentScreen = screen;
		visibleScreen = currentScreen;
		// Clearing focus first stops the next setFocus from returning early when the first item is
		// already the focused one.
		focusNavigator.setFocus(null);
		if (!focusNavigator.stage.getItems().isEmpty()) {
			FocusNavigator navi = focusNavigator;
			ControllerManager.getInstance().hasControllers();
			navi.setFocus(navi.stage.getItems().get(0));
		}

		if (currentScreen != null)
			ControllerManager.getInstance().hasControllers();

		focusNavigator.active = true;

		// time restarts at 0 for each entered screen.
		Gdx.input.setInputProcessor(stage);
		time = 0;
	}

	/**
	 * confirm moves an overlay to its fromStep, or returns to the previous screen when there is no
	 * overlay. cancel acts only on an overlay and moves it to toStep.
	 */
	public void confirm()
	{
		if (overlay != null)
			overlay.onStep(overlay.fromStep);
		else
			popScreen();
	}

	public void cancel()
	{
		if (overlay != null)
			overlay.onStep(overlay.toStep);
	}

	public void closeOverlay()
	{
		overlay = null;
		showScreen(screens.mainMenu, null);
	}

	public void showOverlay(FlowStep step) {
		overlay = step;
		overlay.start();
	}

	/**
	 * True only when the controller manager reports controllers.
	 */
	public static boolean isReady()
	{
		boolean readyToGo = false;
		if (ControllerManager.getInstance().hasControllers())
		{
			readyToGo = true;
		}
		return readyToGo;
	}

	/** Switches to the previous screen in the stack. */
	public void popScreen()
	{
		// The previous screen leaves the stack too, as showing it pushes it again. The stack needs
		// at least two entries, or pop throws EmptyStackException.
		screenStack.pop();
		showScreen(screenStack.pop(), null);
	}

	public void clearScreen()
	{
		// Entering null shows an empty stage without pushing anything. Clearing visibleScreen
		// makes the next showScreen enter at once, and blendColors(0, 0) hides the stage at alpha
		// 0 in fromColor.
		enterScreen(null, null);
		visibleScreen = null;
		stage.setMenuBackground(true);
		blendColors(0, 0);
		overlay = null;
	}

	public void clearOverlay()
	{
		overlay = null;
	}

	public GameDatabase getLoadedData()
	{
		GameDatabase result;
		try
		{
			// get blocks until the background load finishes. Any exception, including an
			// interrupted wait or a failed load, gives null.
			result = loadTask.get();
		}
		catch (Exception ex) {
			Tracker.getInstance().getActive();
			result = null;
		}
		return result;
	}

	/**
	 * The fade only advances while no transition runs. onFinish runs once, from draw, when the
	 * timer reaches 0.
	 */
	public void fadeOut(Runnable onFinish)
	{
		// Fade out in half a second
		//
		fadeTimer = fadeTimeIn;
		onComplete = onFinish;
	}

	/**
	 * Deletes database files whose version doesn't match the current one.
	 */
	protected static void deleteOutdatedFiles(FileHandle teams, FileHandle players)
	{
		// The first byte is the file version. For teams it must equal
		// Database.DEFAULT_VERSION.versionNumber, and above version 1 the short that follows must
		// be 0. A mismatch stops the tracker and deletes the file.
		if (teams.exists())
		{
			boolean outdated = false;

			try (RandomAccessFile raf = new RandomAccessFile(teams.path(), "r"))
			{
				byte version = raf.readByte();
				outdated |= Database.DEFAULT_VERSION.versionNumber != version;
				if (!outdated && version > 1)
					outdated |= raf.readShort() != 0;
				raf.close();
                // The reader is closed before the delete so the file is not held open.
                if (outdated) {
					Tracker.getInstance().stop();
					teams.delete();
                }
			}
			catch (IOException e) {
				// A file too short to read throws EOFException, an IOException, which is only
				// printed, so that file is kept.
				e.printStackTrace();
			}
		}

		if (players.exists())
		{
			boolean outdated = false;

			// Same check for the players file against PlayerStore.defaultVersion.index, except
			// that the short after a version above 1 must be 1.
			try (RandomAccessFile raf = new RandomAccessFile(players.path(), "r"))
			{
				byte version = raf.readByte();
				outdated |= PlayerStore.defaultVersion.index != version;
				if (!outdated && version > 1)
					outdated |= raf.readShort() != 1;
				raf.close();
                if (outdated) {
					Tracker.getInstance().stop();
					players.delete();
                }
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
