/*
 * Ties the libGDX lifecycle to the game. create loads the settings and controller mappings, builds
 * the audio, shared shader, mirrored camera, touch controls, menu and HUD, then shows the main
 * menu. render drives the menu alone until engine.currentMatch is set; from then on it updates and
 * draws the match, with the menu on top only in the engine's menu mode. startMatch prepares the
 * teams, kits and pads and sets currentMatch last, which is what switches render over. pause and
 * resume forward to the match, and dispose releases what create built.
 */
package com.ixtarix.NaturalSoccer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.SerializationException;

/**
 * The game's ApplicationListener: owns the engine (the PlayerAgent given by MainActivity), the
 * settings, the menu host, the match renderers and the running match (engine.currentMatch).
 * Built on the UI thread before initialize(), so the constructor must not touch Gdx.*.
 */
public class SoccerApplication implements ApplicationListener {
	public final PlayerAgent engine;
	public final TeamAssignment teamAssignment = new TeamAssignment();
	public ControllerMappings controllerMappings = new ControllerMappings();
	public GameSettings settings;
	public SettingsStore settingsStore;
	public ExecutorService executor;
	/** Position + packed colour shader shared by MiniPitchRenderer and the pitch renderer. */
	public ShaderProgram shader;
	public PerspectiveCamera camera;
	/** The match input (on-screen controls); also what IndicatorRenderer draws. */
	public TouchControls inputProcessor;
	public MainMenuScreen menu;
	public HudLayout hudLayout;

	public SoccerApplication(PlayerAgent agent) {
		this.engine = agent;
	}

	/** App-private writable directory (save games and the copied database). */
	public File getBaseDir() {
		// mkdirs does nothing if the directory already exists.
		File dir = new File(Gdx.files.getLocalStoragePath());
		dir.mkdirs();
		return dir;
	}

	/** Where the settings and the controller mappings are kept. */
	public File getDataDir() {
		return getBaseDir();
	}

	@Override
	public void create() {
		// A single worker thread, so tasks given to executor run one at a time, in order; dispose
		// shuts it down.
		executor = Executors.newSingleThreadExecutor();
		// Must come before MainMenuScreen: OptionsStage and FocusNavigator read the inputs.
		ControllerManager.getInstance().initialize();
		// The serializer must be registered before the mappings file below is read with fromJson.
		engine.pendingPass.setSerializer(ControllerMappings.class, ControllerMappings.getSerializer());
		settingsStore = new SettingsStore(this);
		try {
			settings = settingsStore.load();
		} catch (IOException | SerializationException e) {
			// 1.11's JsonReader reports an unreadable or damaged file as a SerializationException
			settings = GameSettings.createFromDefaults();
		}
		// Written by ControllerSetupScreen; read back here so the pads keep their mappings.
		File mappingsFile = new File(getDataDir(), "physicalControllerMappings");
		if (mappingsFile.exists()) {
			controllerMappings = engine.pendingPass.fromJson(ControllerMappings.class, new FileHandle(mappingsFile));
			ControllerManager.applyMappings(controllerMappings);
		}

		engine.audio = new SoundManager(engine);
		// Audio must exist before the settings are applied, since the volume goes to its getVolume
		// object.
		settings.apply(engine.audio.getVolume());
		settings.apply(engine);

		// A minimal shader: positions are transformed by u_projTrans and each vertex colour passes
		// through unchanged.
		shader = new ShaderProgram(
				"attribute vec4 a_position;\nattribute vec4 a_color;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;\n"
						+ "void main() {\n  v_color = a_color;\n  gl_Position = u_projTrans * a_position;\n}\n",
				"#ifdef GL_ES\nprecision mediump float;\n#endif\nvarying vec4 v_color;\n"
						+ "void main() {\n  gl_FragColor = v_color;\n}\n");
		// The pitch's y runs down the screen, as the sticks, the radar and the camera tilt take it: the
		// view is the camera's picture mirrored top to bottom.
		camera = new PerspectiveCamera(30, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) {
			@Override
			public void update(boolean updateFrustum) {
				// The frustum is rebuilt only after the flip below, so culling matches the
				// mirrored picture.
				super.update(false);
				// Negating M11 flips the projected y, which mirrors the image top to bottom.
				projection.val[Matrix4.M11] = -projection.val[Matrix4.M11];
				combined.set(projection).mul(view);
				if (updateFrustum) {
					invProjectionView.set(combined).inv();
					frustum.update(invProjectionView);
				}
			}
		};
		camera.near = 1f;
		camera.far = 500f;
		inputProcessor = new TouchControls(null);

		menu = new MainMenuScreen(this);
		hudLayout = new HudLayout(this);
		// hudLayout also serves as the engine's camera rig.
		engine.cameraRig = hudLayout;
		engine.ballCamera = new Holder(menu);

		menu.showScreen(menu.screens.mainMenu);
		engine.audio.onScreenEnter(Screen.MENU);
	}

	@Override
	public void resize(int width, int height) {
		menu.getStage().resize(width, height);
		// The stage is resized first, so the overscan layout works on the new size.
		menu.getStage().updateLayout(settings.overscanCompensation.value);
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		camera.update();
		// The touch controls are laid out again with the size setting and with whether the
		// joystick is dynamic.
		inputProcessor.layout(settings.onScreenControlsSize.value, settings.virtualJoystickMode == VirtualJoystickMode.DYNAMIC);
		if (engine.currentMatch != null)
			hudLayout.hide();
	}

	@Override
	public void render() {
		MatchLoop match = engine.currentMatch;
		// In a match the frame time goes through the match's smoother first, and that smoothed dt
		// also drives the controllers.
		float dt = match != null ? match.smoother.addSample(Gdx.graphics.getDeltaTime()) : Gdx.graphics.getDeltaTime();
		ControllerManager.getInstance().update(dt);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		// Without a match, only the menu runs.
		if (match == null) {
			menu.update(dt);
			menu.draw();
			return;
		}
		// update runs before render, so render's HUD choice sees the camera mode the steps left
		// behind.
		match.update(dt);
		match.render();
		// The pause menu shows while the engine is in its menu mode (cameraSet.replay); leaving it
		// only changes the mode, so visibility follows the mode, not the menu's current screen.
		if (engine.cameraMode == engine.cameraSet.replay) {
			menu.update(dt);
			menu.draw();
		}
	}

	/** Starts a friendly match between e.home() and e.away(); l hears onStart now and onEvent at the end. */
	public void startMatch(Endpoints e, StateListener l) {
		// Built first but stored in currentMatch only at the end, so render keeps drawing the menu
		// until setup is done.
		MatchLoop match = new MatchLoop(this, e, l);
		// The settings (and a league's own, in onStart) come first: the players' speeds read them.
		settings.apply(engine);
		l.onStart();
		Team[] teams = engine.teams.teamList;
		// Players are created on the first match and reused afterwards.
		if (engine.pitchPlayers.players[0] == null)
			engine.pitchPlayers.createPlayers();
		RecordWithEntries home = e.home(), away = e.away();
		teams[0].tactics = home;
		teams[1].tactics = away;
		teams[0].formation = home.skill;
		// The away side wears whichever of its kits differs more from the home kit.
		teams[1].formation = away.skill.distance(home.skill) >= away.form.distance(home.skill) ? away.skill : away.form;
		List<Gamepad> pads = new ArrayList<Gamepad>();
		for (int side = 0; side < 2; side++) {
			// A side with no assigned pads gets an empty array, so it adds no brains and no pads.
			Gamepad[] sidePads = teamAssignment.teamPlayers[side] == null ? new Gamepad[0] : teamAssignment.teamPlayers[side];
			PlayerBrain[] brains = new PlayerBrain[sidePads.length];
			for (int i = 0; i < brains.length; i++)
				brains[i] = new PlayerBrain(engine, sidePads[i], (byte) sidePads[i].playerId);
			pads.addAll(Arrays.asList(sidePads));
			teams[side].setSubRules(brains);
			teams[side].resetOrder();
			// updateMotion runs after setSubRules because it reads team.hasSubRules for the
			// speeds.
			for (MatchPlayer player : teams[side].orderedPlayers)
				player.updateMotion();
		}
		engine.gamepads = pads.toArray(new Gamepad[pads.size()]);
		// With no pad in the match, any pad may end the half-time and full-time breaks.
		engine.teams.teamsSwapped = pads.isEmpty();
		engine.inputState.updateTarget();
		engine.begin(match, teams[0]);
		hudLayout.hide();
		hudLayout.show();
		engine.audio.onScreenLeave(Screen.MENU);
		// Match input goes to the touch controls, and the cursor is captured.
		Gdx.input.setInputProcessor(inputProcessor);
		Gdx.input.setCursorCatched(true);
		engine.currentMatch = match;
	}

	@Override
	public void pause() {
		// Only a running match reacts; in the menu, pause and resume do nothing here.
		if (engine.currentMatch != null)
			engine.currentMatch.setActive(false);
	}

	@Override
	public void resume() {
		if (engine.currentMatch != null)
			engine.currentMatch.setActive(true);
	}

	@Override
	public void dispose() {
		menu.dispose();
		// Also disposes shader (through the pitch renderer), so it is not disposed here again.
		hudLayout.dispose();
		if (engine.audio instanceof SoundManager)
			((SoundManager) engine.audio).dispose();
		// shutdownNow interrupts running work and drops queued tasks.
		executor.shutdownNow();
	}
}
