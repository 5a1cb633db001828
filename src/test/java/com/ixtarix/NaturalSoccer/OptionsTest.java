/*
 * Drives the OPTIONS menu with pad 1, running one second of frames after each press. It then
 * checks the settings in memory, the settings loaded back from settingsStore, and what they
 * change: the menu music's player volume, the mixer's sound volume, the menu frame's padding, and
 * a friendly that is then started. openTab relies on a fresh main menu focused on PLAY FRIENDLY,
 * so that two moves right land on OPTIONS. Sound edits are heard at once, but the settings object
 * changes only when the tab is left with B, which also writes the file.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The OPTIONS menu with the console's pad: each tab edits its settings, OK (A button, menu B) keeps and
 * saves them, X resets them after a confirmation, and what was chosen reaches the next match.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	/**
	 * O is bound to the A button, A to the B button and U to the X button: O enters a tab, A
	 * leaves a tab keeping its edits, and U starts the reset.
	 */
	private static final int O = KeyEvent.KEYCODE_BUTTON_A, A = KeyEvent.KEYCODE_BUTTON_B, U = KeyEvent.KEYCODE_BUTTON_X,
		LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, UP = KeyEvent.KEYCODE_DPAD_UP,
		DOWN = KeyEvent.KEYCODE_DPAD_DOWN;

	private static void press(Harness h, int keyCode) {
		h.press(1, keyCode);
		h.seconds(1);
	}

	/** From the main menu: OPTIONS, then the tab at {@code tab} (0 = MATCH SETTINGS .. 3 = SOUND). */
	private static void openTab(Harness h, int tab) {
		press(h, RIGHT);
		press(h, RIGHT);
		press(h, O);
		assertEquals("OPTIONS", h.title());
		// The tabs are walked from the first, so a given tab number needs that many moves right.
		for (int i = 0; i < tab; i++) press(h, RIGHT);
		press(h, O);
	}

	/** The settings as the file holds them. */
	private static GameSettings saved(Harness h) throws IOException {
		// Loads the settings again from the store, so the checks see what was written to the file
		// and not the object in memory.
		return h.activity.app.settingsStore.load();
	}

	/** The menu music's level as the player plays it. */
	private static float menuMusic(Harness h) {
		// Picks the menu track by Screen.MENU's ordinal and reads the left volume of its
		// MediaPlayer through the Robolectric shadow.
		Object music = ((SoundManager) h.activity.app.engine.audio).musicTracks[Screen.MENU.ordinal()];
		return shadowOf(Harness.field(music, "player", MediaPlayer.class)).getLeftVolume();
	}

	/** The menu frame's left edge: padding plus the overscan inset (10 % of the width times the factor). */
	private static float frameLeft(Harness h) {
		// For example, with a factor of .5 the expected left pad is 16 plus 5 % of Harness.WIDTH.
		return Harness.field(h.activity.app.menu.getStage(), "footerCell", Cell.class).getPadLeft();
	}

	@Test
	public void matchSettingsEditPitchAndAutoReplayWhileTheTrialKeepsTheDurationAndOkSaves() throws IOException {
		Harness h = new Harness(1);
		openTab(h, 0);
		assertEquals("OPTIONS \u00bb MATCH SETTINGS", h.title());
		press(h, RIGHT); // pitch
		press(h, DOWN);
		// The duration row is disabled, so this press changes nothing and the duration stays at
		// _2X5.
		press(h, RIGHT); // match duration: its row is disabled in the trial
		press(h, DOWN);
		press(h, RIGHT); // auto replay
		press(h, A);
		assertEquals("OPTIONS", h.title());
		GameSettings settings = h.activity.app.settings;
		assertEquals(PitchProfile.WET, settings.pitchProfile);
		assertEquals(MatchDuration._2X5, settings.duration);
		assertEquals(AutoReplayMode.OFF, settings.autoReplay);
		GameSettings saved = saved(h);
		assertEquals(PitchProfile.WET, saved.pitchProfile);
		assertEquals(AutoReplayMode.OFF, saved.autoReplay);
	}

	@Test
	public void gameplayEditsTheLevelsAndTheSpeedAndOkSaves() throws IOException {
		Harness h = new Harness(1);
		openTab(h, 1);
		press(h, RIGHT); // CPU level
		press(h, DOWN);
		press(h, RIGHT); // goalie level
		press(h, DOWN);
		press(h, LEFT); // game speed
		press(h, DOWN);
		press(h, RIGHT); // human vs. human level
		press(h, A);
		assertEquals("OPTIONS", h.title());
		GameSettings saved = saved(h);
		assertEquals(CpuLevel.NORMAL, saved.cpuLevel);
		assertEquals(GoalieLevel.HARD, saved.goalieLevel);
		assertEquals(GameSpeed._90, saved.gameSpeed);
		assertEquals(HumanVsHumanLevel.AMATEUR, saved.humanVsHumanLevel);
		assertEquals(GameSpeed._90, h.activity.app.settings.gameSpeed);
	}

	@Test
	public void graphicsEditsTheViewAndTheOverscanMovesTheMenuFrameInOnOk() throws IOException {
		Harness h = new Harness(1);
		// The factor is .5 at start-up; the overscan row below moves it to .75, and the frame
		// moves in only after leaving the tab with B.
		assertEquals(16 + Harness.WIDTH * .1f * .5f, frameLeft(h), 0.01f); // a TV's overscan on the console
		openTab(h, 2);
		for (int row = 0; row < 5; row++) {
			if (row > 0) press(h, DOWN);
			press(h, RIGHT); // pitch view, camera height, camera tilt, radar size, overscan compensation
		}
		press(h, A);
		assertEquals("OPTIONS", h.title());
		assertEquals(16 + Harness.WIDTH * .1f * .75f, frameLeft(h), 0.01f);
		GameSettings saved = saved(h);
		assertEquals(PitchView.HORIZONTAL, saved.pitchView);
		assertEquals(CameraHeight._65, saved.cameraHeight);
		assertEquals(CameraTilt._5, saved.cameraTilt);
		assertEquals(RadarSize._20, saved.radarSize);
		assertEquals(OverscanCompensation._75, saved.overscanCompensation);
	}

	@Test
	public void soundIsHeardAsItChangesAndOkSaves() throws IOException {
		Harness h = new Harness(1);
		VolumeBase mixer = h.activity.app.engine.audio.getVolume();
		// The menu music starts at .3. Turning the sound off silences both the music and the
		// effects.
		assertEquals(.3f, menuMusic(h), 1e-6f);
		openTab(h, 3);
		assertEquals("OPTIONS \u00bb SOUND", h.title());
		press(h, LEFT); // sound off
		assertEquals(0f, menuMusic(h), 1e-6f);
		assertEquals(0f, mixer.soundVolume, 1e-6f);
		press(h, RIGHT); // and on again
		press(h, DOWN);
		press(h, LEFT); // effects
		assertEquals(.9f, mixer.soundVolume, 1e-6f);
		press(h, DOWN);
		press(h, RIGHT); // menu music
		assertEquals(.4f, menuMusic(h), 1e-6f);
		// The music is already heard at .4, but the setting still reads _30 until the tab is left
		// with B.
		assertEquals(MusicVolume._30, h.activity.app.settings.audioMusicVolume); // kept only on OK
		press(h, A);
		assertEquals("OPTIONS", h.title());
		GameSettings saved = saved(h);
		assertEquals(MasterVolume.ON, saved.audioMasterVolume);
		assertEquals(EffectsVolume._90, saved.audioEffectsVolume);
		assertEquals(MusicVolume._40, saved.audioMusicVolume);
		assertEquals(.4f, menuMusic(h), 1e-6f);
	}

	@Test
	public void resetAsksFirstAndYesRestoresTheDefaultsAndTheirVolumes() {
		Harness h = new Harness(1);
		openTab(h, 3);
		// RIGHT leaves the sound on; the two rights below raise the menu music from .3 to .5.
		press(h, RIGHT); // sound stays on
		press(h, DOWN);
		press(h, DOWN);
		press(h, RIGHT);
		press(h, RIGHT); // menu music 50 %
		press(h, A);
		GameSettings settings = h.activity.app.settings;
		assertEquals(MusicVolume._50, settings.audioMusicVolume);

		press(h, U);
		assertTrue(Harness.field(h.activity.app.menu, "currentScreen", DialogScreen.class) instanceof ConfirmDialog);
		// NO keeps both the stored value and the music level.
		press(h, A); // NO
		assertEquals("OPTIONS", h.title());
		assertEquals(MusicVolume._50, settings.audioMusicVolume);
		assertEquals(.5f, menuMusic(h), 1e-6f);

		press(h, U);
		press(h, O); // YES
		assertEquals("OPTIONS", h.title());
		// YES resets the same settings object in place. Comparing the JSON output checks every
		// field against DEFAULTS, and the music drops back to .3.
		assertSame(settings, h.activity.app.settings);
		assertEquals(new com.badlogic.gdx.utils.Json().toJson(GameSettings.DEFAULTS), new com.badlogic.gdx.utils.Json().toJson(settings));
		assertEquals(OverscanCompensation._50, settings.overscanCompensation); // the console's default
		assertEquals(.3f, menuMusic(h), 1e-6f);
	}

	@Test
	public void theNextMatchPlaysAtTheChosenSpeedWithTheChosenCpuLevel() {
		Harness h = new Harness(1);
		openTab(h, 1);
		press(h, RIGHT);
		// Two rights take the CPU level past NORMAL to HARD, and two lefts take the speed past _90
		// to _75.
		press(h, RIGHT); // CPU level HARD
		press(h, DOWN);
		press(h, DOWN);
		press(h, LEFT);
		press(h, LEFT); // game speed 75 %
		press(h, A);
		press(h, A); // back to the main menu
		assertEquals("MAIN MENU", h.title());
		h.startFriendly();

		MatchEngine engine = h.activity.app.engine;
		// the play runs at three quarters of the real time
		float real = engine.collisionTracker.realTime, play = engine.ballSpeed;
		h.seconds(2);
		assertEquals(.75f, (engine.ballSpeed - play) / (engine.collisionTracker.realTime - real), 1e-3f);
		// the CPU's side (the team without pads) runs at the HARD level's factor
		Team cpu = engine.teams.teamList[1];
		// The team without sub rules is the CPU's side; team 0 has them.
		assertTrue(!cpu.hasSubRules() && engine.teams.teamList[0].hasSubRules());
		int checked = 0;
		for (MatchPlayer player : cpu.orderedPlayers)
			if (!player.isGoalkeeper) {
				// Every outfield player's forward speed must be 11 times HARD's value, and the
				// count makes sure the loop checked at least one player.
				assertEquals(11f * CpuLevel.HARD.value, Harness.field(player, "inputState", MotionState.class).forwardSpeed, 1e-3f);
				checked++;
			}
		assertTrue(checked > 0);
		// the trial's halves last five minutes on the match clock
		assertEquals(MatchDuration._2X5.getSeconds(), engine.collisionTracker.half.progress, 0f);
	}
}
