/*
 * Drives MainActivity under Robolectric in place of a device. The constructor registers the pads,
 * starts the activity and makes the GL thread's surface calls with one NullGL object; after that,
 * each frame() draws one frame and drains the main looper. The input methods turn pad presses and
 * stick moves into KeyEvent and MotionEvent objects dispatched on the libGDX view. screen(),
 * title() and focused() read the game's state back as strings. The paused flag, set by pause() and
 * cleared by resume(), stops frame() from drawing, and tests must advance frames after every input
 * for it to take effect.
 */
package com.ixtarix.NaturalSoccer;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.ixtarix.standin.NullGL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the host's part for MainActivity under Robolectric: the pads the console has, the GL thread
 * (surface created and changed, one onDrawFrame per frame, with the renderer stand-in as GL) and a
 * player's input as Android key and motion events on the GL view.
 */
public final class Harness {
	/**
	 * The surface size passed to onSurfaceChanged.
	 */
	public static final int WIDTH = 1280, HEIGHT = 720;
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	/**
	 * A single object used as both GL10 and GL20, so the same instance is cast for
	 * onSurfaceCreated, setGL20 and every onDrawFrame.
	 */
	private final Object gl = NullGL.create();
	/** Between onPause and onResume: the GL thread draws no frame. */
	private boolean paused;

	/** Starts MainActivity with the given number of pads connected (device ids 1, 2, ...). */
	public Harness(int pads) {
		// a device's decoder knows each file's length; Robolectric's MediaPlayer must be told
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The pads are added before the activity is built, so they are already connected when it
		// starts.
		for (int id = 1; id <= pads; id++) addPad(id);
		controller = start();
		activity = controller.get();
		AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
		// The surface calls run in the GL thread's order, with setGL20 between creation and change
		// so that the change and every later frame go through gl.
		graphics.onSurfaceCreated((GL10) gl, null);
		graphics.setGL20((GL20) gl);
		graphics.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
		// Runs whatever those callbacks posted to the main looper.
		idle();
		seconds(1); // the first screen fades in
	}

	public static void addPad(int id) {
		// The name ends in the pad's id, which the tests use to tell pads apart; the gamepad and
		// joystick sources mark the device as a pad for both key and motion input.
		InputDevice pad = new InputDevice.Builder().setId(id).setName("OUYA Game Controller " + id)
			.setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(pad);
	}

	/**
	 * Builds and starts MainActivity, its crash reports pointed at this machine (no server listens
	 * there) in place of the address that MainActivity names.
	 */
	public static ActivityController<MainActivity> start() {
		ActivityController<MainActivity> built = Robolectric.buildActivity(MainActivity.class);
		((ErrorReportHandler) Thread.getDefaultUncaughtExceptionHandler()).reportUrl = "http://127.0.0.1:9/report";
		return built.setup();
	}

	/**
	 * The activity paused: libGDX's onPause waits for the GL thread to take the pause (it queues
	 * that frame to the GL view's own thread), and the harness for that frame to end, as the next
	 * event of that thread shows; until resume() the harness draws no frame.
	 */
	public void pause() {
		paused = true;
		controller.pause();
		CountDownLatch ended = new CountDownLatch(1);
		((GLSurfaceView) view()).queueEvent(ended::countDown);
		try {
			// Waiting is capped at ten seconds, and a stuck GL thread fails the test instead of
			// hanging it.
			if (!ended.await(10, TimeUnit.SECONDS)) throw new AssertionError("the GL thread is stuck");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Then the main looper runs whatever the pause posted.
		idle();
	}

	public void resume() {
		// The controller resumes first; frames draw again only once paused is cleared.
		controller.resume();
		paused = false;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws one frame, 1/60 s after the last one, as the display's refresh paces it on the console. */
	public void frame() {
		// The clock moves on by 16 ms before every frame, paused or not, so event timestamps move
		// forward.
		SystemClock.sleep(16);
		// While paused, posted work still runs on the looper, but no frame is drawn.
		if (paused) {
			idle();
			return;
		}
		AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
		try {
			// lastFrameTime is set to exactly 1/60 s before now, that is 1_000_000_000 / 60 =
			// 16,666,666 ns, so every frame gets the same delta however long the test itself took.
			java.lang.reflect.Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			last.setAccessible(true);
			last.setLong(graphics, System.nanoTime() - 1_000_000_000L / 60);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		graphics.onDrawFrame((GL10) gl);
		idle();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) frame();
	}

	public void seconds(float seconds) {
		// Rounds to whole frames at 60 per second: 1 s is 60 frames and 0.5 s is 30.
		frames(Math.round(seconds * 60));
	}

	private View view() {
		return ((AndroidGraphics) activity.getGraphics()).getView();
	}

	/** A button of pad {@code pad} (0 = keyboard) pressed and released, with frames between. */
	public void press(int pad, int keyCode) {
		// Three frames follow both the down and the up, so the game's loop runs with the button
		// held and again with it released.
		key(pad, keyCode, KeyEvent.ACTION_DOWN);
		frames(3);
		key(pad, keyCode, KeyEvent.ACTION_UP);
		frames(3);
	}

	public void key(int pad, int keyCode, int action) {
		long now = SystemClock.uptimeMillis();
		// Pad 0 sends keyboard events with device id -1; any other pad sends gamepad events whose
		// device id is the pad number, matching the ids given to addPad.
		int source = pad == 0 ? InputDevice.SOURCE_KEYBOARD : InputDevice.SOURCE_GAMEPAD;
		view().dispatchKeyEvent(new KeyEvent(now, now, action, keyCode, 0, 0, pad == 0 ? -1 : pad, 0, 0, source));
	}

	/** Moves the left stick of pad {@code pad} to (x, y), each -1..1. */
	public void stick(int pad, float x, float y) {
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		coords[0].setAxisValue(MotionEvent.AXIS_X, x);
		coords[0].setAxisValue(MotionEvent.AXIS_Y, y);
		long now = SystemClock.uptimeMillis();
		// One pointer, ACTION_MOVE, the pad number as device id and the joystick source; only X
		// and Y are set, so every other axis reads as zero.
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, properties, coords, 0, 0, 1, 1, pad, 0,
			InputDevice.SOURCE_JOYSTICK, 0);
		view().dispatchGenericMotionEvent(event);
		// The event is recycled once dispatched, and the harness keeps no reference to it.
		event.recycle();
	}

	private MainMenuScreen menu() {
		return activity.app.menu;
	}

	/** A private field of the game's, as the screen shows it. */
	static <T> T field(Object owner, String name, Class<T> type) {
		try {
			// getDeclaredField looks only at the owner's own runtime class, not its superclasses,
			// so the field must be declared there.
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return type.cast(field.get(owner));
		} catch (ReflectiveOperationException e) {
			// Reflection failures become AssertionError, so tests fail cleanly without checked
			// exceptions.
			throw new AssertionError(e);
		}
	}

	/** The title of the menu screen that is up. */
	public String title() {
		return field(menu().getStage(), "titleLabel", com.badlogic.gdx.scenes.scene2d.ui.Label.class).getText().toString();
	}

	/** The focused menu item's text (or help text), or null. */
	public String focused() {
		com.badlogic.gdx.scenes.scene2d.Actor actor = menu().getStage().getKeyboardFocus();
		// Line breaks in a CircleLabel become spaces so its text compares on one line; a Labeled
		// gives its help text, any other actor gives its class's simple name, and no focus gives
		// null, which screen() prints as "null".
		if (actor instanceof CircleLabel) return ((CircleLabel) actor).getText().toString().replace('\n', ' ');
		if (actor instanceof Labeled) return ((Labeled) actor).getHelpText();
		return actor == null ? null : actor.getClass().getSimpleName();
	}

	/** What the screen shows: the menu's title and focused item, or the match's clock and score. */
	public String screen() {
		MatchEngine engine = activity.app.engine;
		// When there is no current match, a menu is up and is described by its title and focus.
		if (engine.currentMatch == null) return "[" + title() + "] focus: " + focused();
		Team[] teams = engine.teams.teamList;
		// The format is "match <clock> <home goals>:<away goals>", with team 0 as home; the clock
		// text comes from the HUD's private clockLabel.
		return "match " + field(activity.app.hudLayout, "clockLabel", MinuteDisplay.class).text + " " + engine.possessionTracker.sideFor(teams[0]).goals + ":"
			+ engine.possessionTracker.sideFor(teams[1]).goals;
	}

	/**
	 * From the main menu with one pad: PLAY FRIENDLY, the first home team, the first away team (and the
	 * first-run how-to-play screen), until the match runs.
	 */
	public void startFriendly() {
		// At most six A presses, each followed by an extra second, cover the team, the opponent
		// and the first-run how-to-play screen with presses to spare; the loop stops once a match
		// exists.
		for (int i = 0; i < 6 && activity.app.engine.currentMatch == null; i++) {
			press(1, KeyEvent.KEYCODE_BUTTON_A);
			seconds(1);
		}
		if (activity.app.engine.currentMatch == null) throw new AssertionError("no match started: " + screen());
	}
}
