/*
 * Robolectric tests of the pause menu that START opens in a friendly and of action replay through
 * ReplayBuffer. The helpers press START (Y), step right along the menu items and choose with O;
 * goal() forces a goal by placing the ball just short of the line, moving toward it. The tests
 * read engine fields directly: ballHeight and ballSpeed serve as clocks that advance with play and
 * stand still while paused, and cameraMode shows which camera (replay, play or pregame) is in use.
 * The statistics and options screens are checked through Harness.field reflection, and saved
 * settings by reading the generalSettings file.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 9: the pause menu a friendly's START opens, with its action replay, statistics, in-game
 * options and quit, and the replay of a goal.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	/**
	 * Buttons are named as the pad shows them: O is KEYCODE_BUTTON_A, A is KEYCODE_BUTTON_B, and Y
	 * opens the pause menu.
	 */
	private static final int O = KeyEvent.KEYCODE_BUTTON_A, A = KeyEvent.KEYCODE_BUTTON_B, Y = KeyEvent.KEYCODE_BUTTON_Y;

	/** START during the match, then the pause menu's item {@code item} (0 = ACTION REPLAY) chosen with O. */
	private static void pauseAndChoose(Harness h, int item) {
		h.press(1, Y);
		h.seconds(1);
		choose(h, item);
	}

	private static void choose(Harness h, int item) {
		// The pause menu must already be showing; focus starts on its first item.
		assertEquals("PAUSE", h.title());
		for (int i = 0; i < item; i++) {
			// Each DPAD_RIGHT moves focus one item, with half a second between presses.
			h.press(1, KeyEvent.KEYCODE_DPAD_RIGHT);
			h.seconds(0.5f);
		}
		h.press(1, O);
		h.seconds(1);
	}

	/** Waits for open play, then sends the ball over the goal line at y = 105 and waits for the goal. */
	private static void goal(Harness h) {
		MatchEngine e = h.activity.app.engine;
		// Allows up to 900 frames, 15 s, for open play to start.
		for (int i = 0; i < 900 && e.currentState != e.stateMachine.standState; i++) h.frame();
		h.seconds(0.5f);
		// The ball starts at y = 104, 0.5 high, moving 12 a second toward y = 105, so it crosses
		// in about five frames.
		e.moveBall(new Vec3(34, 104, 0.5f), new Vec3(0, 12, 0));
		for (int i = 0; i < 30 && e.currentState != e.stateMachine.passState; i++) h.frame();
		// passState is the state the engine enters after the goal, as the message records.
		assertSame("goal scored", e.stateMachine.passState, e.currentState);
	}

	@Test
	public void startPausesTheMatchAndBGoesOnWhereItStopped() {
		Harness h = new Harness(1);
		h.startFriendly();
		h.seconds(8);
		MatchEngine e = h.activity.app.engine;
		h.press(1, Y);
		// Screen text, clocks, the ball and one away player are captured right after START, and
		// after 3 s paused each must be unchanged.
		String clock = h.screen();
		float time = e.ballHeight, clockTime = e.collisionTracker.realTime;
		Vec3 ball = new Vec3().copyFrom(e.pitchState.getPosition());
		Vec3 player = new Vec3().copyFrom(e.teams.teamList[1].orderedPlayers[5].getPosition());
		h.seconds(3);
		assertEquals("PAUSE", h.title());
		assertEquals("ACTION REPLAY", h.focused());
		// The replay camera stays on while the pause menu shows.
		assertSame(e.cameraSet.replay, e.cameraMode);
		assertEquals(clock, h.screen());
		assertEquals(time, e.ballHeight, 0);
		assertEquals(clockTime, e.collisionTracker.realTime, 0);
		assertEquals(ball.toString(), e.pitchState.getPosition().toString());
		assertEquals(player.toString(), e.teams.teamList[1].orderedPlayers[5].getPosition().toString());

		// A is held for three frames and then released, which leaves the menu and resumes play.
		h.key(1, A, KeyEvent.ACTION_DOWN);
		h.frames(3);
		h.key(1, A, KeyEvent.ACTION_UP);
		h.frame();
		assertSame(e.cameraSet.pregame, e.cameraMode);
		// Play resumes where it stopped: four frames move ballHeight on by under 0.1, and the ball
		// by less than 1.
		assertTrue(e.ballHeight > time && e.ballHeight < time + 0.1f);
		assertTrue(e.pitchState.getPosition().distanceTo(ball) < 1);
		h.seconds(2);
		// Two more seconds move it on by more than 1.9.
		assertTrue(e.ballHeight > time + 1.9f);
		assertTrue(e.collisionTracker.realTime > clockTime);
	}

	@Test
	public void actionReplayPlaysTheRecordingAtTheStickSpeedOPausesAReturns() {
		Harness h = new Harness(1);
		h.startFriendly();
		MatchEngine e = h.activity.app.engine;
		TreeMap<Float, Vec3> seen = new TreeMap<>(); // the ball where the live match had it, by match time
		for (int i = 0; i < 600; i++) {
			h.frame();
			// About 10 s of play is recorded, keyed by the ballSpeed clock.
			seen.put(e.ballSpeed, new Vec3().copyFrom(e.pitchState.getPosition()));
		}
		h.press(1, Y);
		h.seconds(1);
		float stopped = e.ballSpeed;
		choose(h, 0);
		ReplayBuffer replay = e.goalState;
		assertSame(e.cameraSet.play, e.cameraMode);
		// The replay starts more than 1.2 before the pause and ends no later than it.
		assertTrue(replay.position < stopped - 1.2f && replay.endPos <= stopped);
		// the replayed ball is where the live ball was at that time
		for (int i = 0; i < 3; i++) {
			float at = replay.position;
			// floorEntry gives the live position at the last frame at or before the replay time.
			Vec3 live = seen.floorEntry(at).getValue();
			assertTrue(at + ": " + replay.output.getPosition() + " was " + live, replay.output.getPosition().distanceTo(live) < 1);
			h.seconds(0.25f);
		}
		float from = replay.position;
		h.seconds(0.5f);
		// 0.5 s of real time moves the replay 0.25, half speed.
		assertEquals(0.25f, replay.position - from, 0.05f); // half speed
		h.stick(1, -1, 0);
		from = replay.position;
		h.seconds(0.25f);
		assertEquals(-0.75f, replay.position - from, 0.1f); // back, three times as fast
		h.stick(1, 0, 0);
		h.press(1, O);
		from = replay.position;
		h.seconds(0.5f);
		assertEquals(PlaybackState.PAUSE, replay.state);
		assertEquals(from, replay.position, 0);
		// The live clock stays where it was paused during the whole replay.
		assertEquals(stopped, e.ballSpeed, 0);
		h.press(1, O);
		h.seconds(0.25f);
		assertEquals(PlaybackState.PLAY, replay.state);
		assertTrue(replay.position > from);

		// A leaves the replay: the pregame camera returns and a second later the clock has moved
		// on by more than 0.8.
		h.press(1, A);
		assertSame(e.cameraSet.pregame, e.cameraMode);
		h.seconds(1);
		assertTrue(e.ballSpeed > stopped + 0.8f);
	}

	/**
	 * The recorder keeps 30 snapshots a second in its ring; once it has wrapped, playback still runs
	 * from the oldest snapshot of the last 15 s across the ring's end, interpolating between
	 * snapshots, stops at the newest and rewinds no further than the oldest.
	 */
	@Test
	public void recordingWrapsAroundAndPlaysBackTheLastSeconds() {
		Harness h = new Harness(1);
		MatchEngine e = h.activity.app.engine;
		ReplayBuffer buffer = new ReplayBuffer(e);
		GameSnapshot snapshot = new GameSnapshot(null);
		// The ring holds as many snapshots as fit in 1048576 bytes.
		int capacity = 1048576 / GameSnapshot.SNAPSHOT_SIZE, calls = 0;
		float dt = 1f / 60;
		// a frame of 1/60 s per call: one call in two is recorded
		for (; calls < 2 * (capacity + 40); calls++) {
			// The clock starts at 100 and gains 1/60 per call; the ball's x is the time and its y
			// twice that, so any interpolated value can be checked exactly.
			e.ballSpeed = 100 + calls * dt;
			snapshot.ballPos.set(e.ballSpeed, 2 * e.ballSpeed, 1);
			snapshot.playerPos[1][10].set(-e.ballSpeed, 1, 0);
			snapshot.state = 1;
			buffer.recordState(snapshot);
		}
		float newest = e.ballSpeed;
		// Clearing referenceSpeed makes playback show the last 15 s.
		e.inputState.referenceSpeed = 0; // the last kick long ago: the last 15 s are shown
		buffer.beginPlayback();
		assertEquals(newest, buffer.endPos, 2 * dt);
		assertTrue(buffer.startPos < newest - 70 && buffer.startPos > 101); // the first second was overwritten
		assertEquals(newest - 15, buffer.position, 2 * dt);
		// A step of 0.37 is not a multiple of the 1/30 s between snapshots, so most positions fall
		// between two of them and test the interpolation.
		for (float step = 0.37f; buffer.state == PlaybackState.PLAY; ) {
			buffer.advance(step);
			float at = buffer.position;
			assertEquals(at, buffer.output.getPosition().x, 1e-3f);
			assertEquals(2 * at, buffer.output.getPosition().y, 2e-3f);
			assertEquals(-at, buffer.currentState.playerPos[1][10].x, 1e-3f);
			assertEquals(1, buffer.currentState.state);
		}
		// Playback stops exactly on the newest snapshot.
		assertEquals(buffer.endPos, buffer.position, 0);
		buffer.setState(PlaybackState.PLAY);
		// After PLAY is set again, a step of -1000 stops at the oldest snapshot instead of running
		// past it.
		buffer.advance(-1000);
		assertEquals(buffer.startPos, buffer.position, 0);
		assertEquals(buffer.startPos, buffer.output.getPosition().x, 1e-3f);
	}

	@Test
	public void aGoalIsReplayedBeforeTheKickOffOnlyWithAutoReplayOn() {
		Harness h = new Harness(1);
		h.startFriendly();
		MatchEngine e = h.activity.app.engine;
		ReplayBuffer replay = e.goalState;
		assertEquals(AutoReplayMode.ON, h.activity.app.settings.autoReplay); // the default
		goal(h);
		// 5.5 s after the goal the match is at the kick-off, with the play camera on for the
		// goal's replay.
		h.seconds(5.5f);
		assertSame(e.stateMachine.kickOffState, e.currentState);
		assertSame(e.cameraSet.play, e.cameraMode);
		float kickOff = e.ballSpeed;
		h.stick(1, 1, 0);
		boolean crossed = false;
		// Frames run for as long as the replay plays, at most 600, recording whether the replayed
		// ball ever passes y = 105.
		for (int i = 0; i < 600 && replay.state == PlaybackState.PLAY; i++) {
			h.frame();
			crossed |= replay.output.getPosition().y > 105;
		}
		assertTrue("the replay shows the ball crossing the line", crossed);
		// The live clock does not move while the goal is replayed.
		assertEquals(kickOff, e.ballSpeed, 0);
		h.stick(1, 0, 0);
		h.press(1, A);
		assertSame(e.cameraSet.pregame, e.cameraMode);

		// AUTO REPLAY off in the match's options
		pauseAndChoose(h, 2);
		for (int i = 0; i < 4; i++) {
			h.press(1, KeyEvent.KEYCODE_DPAD_DOWN);
			h.seconds(0.5f);
		}
		h.press(1, KeyEvent.KEYCODE_DPAD_RIGHT);
		h.seconds(0.5f);
		h.press(1, A);
		h.seconds(1);
		h.press(1, A);
		h.seconds(1);
		assertSame(e.cameraSet.pregame, e.cameraMode);
		goal(h);
		h.seconds(5.5f);
		assertSame(e.stateMachine.kickOffState, e.currentState);
		// With auto replay off, the kick-off after the second goal keeps the pregame camera.
		assertSame(e.cameraSet.pregame, e.cameraMode);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void matchStatisticsShowHomeAgainstAwayInTheTeamColours() {
		Harness h = new Harness(1);
		h.startFriendly();
		MatchEngine e = h.activity.app.engine;
		goal(h);
		pauseAndChoose(h, 1);
		assertEquals("MATCH STATISTICS", h.title());
		Object screen = h.activity.app.menu.screens.inGameScreens.matchStatsScreen;
		// Each map holds a label per statistic, and the null key holds the team-name label.
		Map<StatType, Label> home = Harness.field(screen, "homeLabels", Map.class);
		Map<StatType, Label> away = Harness.field(screen, "awayLabels", Map.class);
		Team[] teams = e.teams.teamList;
		assertEquals(teams[0].tactics.name, home.get(null).getText().toString());
		assertEquals(teams[1].tactics.name, away.get(null).getText().toString());
		assertEquals("0", home.get(StatType.GOALS).getText().toString());
		// The forced goal counts for the away side, as one goal and one shot on goal.
		assertEquals("1", away.get(StatType.GOALS).getText().toString());
		assertEquals("1", away.get(StatType.SHOTS_ON_GOAL).getText().toString());
		// The two possession numbers are whole percentages that add up to 100.
		assertEquals(100, Integer.parseInt(home.get(StatType.POSSESSION).getText().toString())
			+ Integer.parseInt(away.get(StatType.POSSESSION).getText().toString()));
		for (int side = 0; side < 2; side++) {
			Color kit = new Color();
			// The expected colour is getFormationIndex read as an ARGB8888 colour, plus grey.
			Color.argb8888ToColor(kit, teams[side].getFormationIndex());
			kit.add(Color.GRAY);
			for (Label label : (side == 0 ? home : away).values())
				assertEquals(kit, label.getColor());
		}
		assertNotEquals(home.get(null).getColor(), away.get(null).getColor());

		// A goes back from the statistics to the pause menu, still on the replay camera.
		h.press(1, A);
		h.seconds(1);
		assertEquals("PAUSE", h.title());
		assertSame(e.cameraSet.replay, e.cameraMode);
	}

	@Test
	public void inGameOptionsMoveTheCameraAtOnceAndOkSavesThem() throws Exception {
		Harness h = new Harness(1);
		h.startFriendly();
		h.seconds(2);
		SoccerApplication app = h.activity.app;
		MatchCamera camera = app.engine.cameraSettings;
		pauseAndChoose(h, 2);
		assertEquals("OPTIONS", h.title());
		h.press(1, KeyEvent.KEYCODE_DPAD_RIGHT); // pitch view: horizontal
		// Each change moves the camera at once, before OK.
		assertEquals(90, camera.yaw, 0);
		h.press(1, KeyEvent.KEYCODE_DPAD_DOWN);
		h.press(1, KeyEvent.KEYCODE_DPAD_RIGHT); // camera height 65
		assertEquals(65, camera.positionVector.z, 0);
		h.press(1, KeyEvent.KEYCODE_DPAD_DOWN);
		h.press(1, KeyEvent.KEYCODE_DPAD_RIGHT); // tilt 5
		assertEquals(5, camera.height, 0);
		// A tilt of 5 sets height 5 and offset.x -5.
		assertEquals(-5, camera.offset.x, 1e-4f);
		h.press(1, KeyEvent.KEYCODE_DPAD_DOWN);
		h.press(1, KeyEvent.KEYCODE_DPAD_RIGHT); // radar 20 %
		h.press(1, KeyEvent.KEYCODE_DPAD_DOWN);
		h.press(1, KeyEvent.KEYCODE_DPAD_RIGHT); // auto replay off
		// Before OK the settings still hold a radar size of OFF and auto replay is still on in
		// GameConfig.
		assertEquals(RadarSize.OFF, app.settings.radarSize);
		assertTrue(GameConfig.autoReplay);

		h.press(1, A); // OK
		h.seconds(1);
		assertEquals("PAUSE", h.title());
		GameSettings s = app.settings;
		assertEquals(PitchView.HORIZONTAL, s.pitchView);
		assertEquals(CameraHeight._65, s.cameraHeight);
		assertEquals(CameraTilt._5, s.cameraTilt);
		assertEquals(RadarSize._20, s.radarSize);
		assertEquals(AutoReplayMode.OFF, s.autoReplay);
		// After OK, radar 20 % shows in GameConfig as 0.2.
		assertEquals(0.2f, GameConfig.radarSize, 0);
		assertFalse(GameConfig.autoReplay);
		String saved = new String(Files.readAllBytes(new File(app.getDataDir(), "generalSettings").toPath()), StandardCharsets.UTF_8);
		for (String value : new String[] { "HORIZONTAL", "_65", "_5", "_20" })
			assertTrue(saved, saved.contains(value));
		// The pattern lets any non-word characters, such as quotes and a colon, sit between the
		// key and OFF.
		assertTrue(saved, saved.matches("(?s).*autoReplay\\W*OFF.*"));
	}

	@Test
	public void quitMatchAsksNoGoesBackYesEndsTheFriendlyInTheMainMenu() {
		Harness h = new Harness(1);
		h.startFriendly();
		h.seconds(2);
		MatchEngine e = h.activity.app.engine;
		pauseAndChoose(h, 3);
		Object dialog = h.activity.app.menu.screens.confirmDialog;
		// The dialog's label is read by reflection.
		assertEquals("Really quit match?", Harness.field(dialog, "label", Label.class).getText().toString());
		h.press(1, A); // NO
		h.seconds(1);
		assertEquals("PAUSE", h.title());
		assertTrue(e.currentMatch != null);

		// Back on the pause menu, three rights return focus to QUIT MATCH.
		for (int i = 0; i < 3; i++) {
			h.press(1, KeyEvent.KEYCODE_DPAD_RIGHT);
			h.seconds(0.5f);
		}
		assertEquals("QUIT MATCH", h.focused());
		h.press(1, O);
		h.seconds(1);
		h.press(1, O); // YES
		// YES ends the match and returns to the main menu, which starts its music.
		h.seconds(2);
		assertNull(e.currentMatch);
		assertEquals("MAIN MENU", h.title());
		assertEquals("PLAY FRIENDLY", h.focused());
		assertTrue(((SoundManager) e.audio).musicTracks[Screen.MENU.ordinal()].isPlaying());
	}
}
