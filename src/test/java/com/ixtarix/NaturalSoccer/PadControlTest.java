/*
 * Robolectric tests play a friendly frame by frame through Harness and check how pad and touch
 * input reach the match engine. The pad's player is always found again as the side's player whose
 * formation is a PlayerBrain, because control can move to a team-mate between frames. Most tests
 * start a friendly, wait for open play (standState), then steer that player with the stick or
 * chase the ball before pressing buttons. Harness pad numbers start at 1, while side indexes and
 * engine.gamepads start at 0, so pad 1 drives side 0 and is gamepads[0].
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A human on a pad (as the console delivers its events) drives the player his PlayerBrain is on. */
@RunWith(RobolectricTestRunner.class)
public class PadControlTest {
	/** The player of side {@code side} a pad drives now, or null. */
	static MatchPlayer controlled(MatchEngine engine, int side) {
		// Only the first PlayerBrain player is returned; null means no pad drives anyone on that
		// side this frame, as can happen while control is handed on.
		for (MatchPlayer p : engine.teams.teamList[side].players)
			if (p.formation instanceof PlayerBrain) return p;
		return null;
	}

	static Gamepad pad(MatchPlayer player) {
		// The cast is unchecked, so only a player that controlled() returned should be passed in.
		return ((PlayerBrain) player.formation).player2;
	}

	/** Frames until open play (after the kick-off), at most 10 s. */
	static void untilOpenPlay(Harness h) {
		MatchEngine engine = h.activity.app.engine;
		// At 60 frames a second, 600 frames is the 10 s limit; the assertSame turns a timeout into
		// a failure instead of a quiet return.
		for (int f = 0; f < 600 && engine.currentState != engine.stateMachine.standState; f++) h.frame();
		assertSame(engine.stateMachine.standState, engine.currentState);
	}

	/** Steers side 0's controlled player at the ball with pad 1's stick until he has it (at most 30 s of play). */
	static MatchPlayer chaseBall(Harness h) {
		MatchEngine engine = h.activity.app.engine;
		// 1800 frames is the 30 s limit, and the controlled player is looked up again each frame
		// because control may switch.
		for (int f = 0; f < 1800; f++) {
			MatchPlayer me = controlled(engine, 0);
			// Holding the ball counts only in open play, so taking it during a restart does not
			// end the chase.
			if (me != null && engine.inputState.ballHolder == me && engine.currentState == engine.stateMachine.standState) return me;
			if (me != null) aim(h, me);
			h.frame();
		}
		// The screen text goes into the message to show where the match stood.
		throw new AssertionError("the pad's player never got the ball: " + h.screen());
	}

	/** Points pad 1's stick from {@code me} to the ball. */
	static void aim(Harness h, MatchPlayer me) {
		Vec3 ball = h.activity.app.engine.pitchState.getPosition();
		// Only x and y are used, so the ball's height never tilts the stick.
		float dx = ball.x - me.getPosition().x, dy = ball.y - me.getPosition().y;
		float length = (float) Math.hypot(dx, dy);
		// Dividing by the length pushes the stick fully whatever the distance: dx = 3, dy = 4
		// gives length 5 and stick (0.6, 0.8).
		h.stick(1, dx / length, dy / length);
	}

	/**
	 * Holds pad 1's stick at (x, y) for 60 frames; in how many of them side 0's controlled player ran
	 * that way (the stick's screen directions are the pitch's x and y while the camera is not turned).
	 * A player dribbling runs on to the ball he has pushed ahead (up to half a second) and turns at
	 * his next touch.
	 */
	static int runsAlongStick(Harness h, float x, float y) {
		MatchEngine engine = h.activity.app.engine;
		h.stick(1, x, y);
		int along = 0;
		for (int f = 0; f < 60; f++) {
			h.frame();
			MatchPlayer me = controlled(engine, 0);
			// With no controlled player this frame, a zero vector is used, and it never counts.
			Vec3 run = me == null ? new Vec3() : ((MovingObject) me).velocity;
			// A frame counts when the ground speed is above 3 and the velocity lies within about
			// 26 degrees of the unit stick; velocity (5, 1) against stick (1, 0) gives 5 > 0.9 ×
			// 5.10 = 4.59, so it counts.
			if (run.length2D() > 3f && (run.x * x + run.y * y) > 0.9f * run.length2D()) along++;
		}
		return along;
	}

	/** The controlled players the HUD marks this frame (x, y, pad id). */
	static GameSnapshot indicator(Harness h) {
		// Reads the HUD layout's fieldData by reflection; cursor is how many marks are set and
		// each trail entry holds x, y and the pad id in z.
		return Harness.field(h.activity.app.hudLayout, "fieldData", GameSnapshot.class);
	}

	@Test
	public void padKicksOffRunsShootsAndIsShownOnItsPlayer() {
		Harness h = new Harness(1);
		h.startFriendly();
		MatchEngine engine = h.activity.app.engine;
		// Side 0, the pad's side, kicks off, so the O press below is the pad's kick-off.
		assertSame(engine.teams.teamList[0], engine.stateMachine.kickOffState.kickOffTeam);
		while (engine.stateTimer < 1.5f) h.frame();
		// O at the kick-off passes at once; the CPU would wait 6 s
		h.press(1, KeyEvent.KEYCODE_BUTTON_A);
		// The kick-off pass puts the match straight into open play, with the state timer started
		// again below one second.
		assertSame(engine.stateMachine.standState, engine.currentState);
		assertTrue(engine.stateTimer < 1f);
		h.frames(30);

		MatchPlayer me = controlled(engine, 0);
		assertNotNull(me);
		GameSnapshot marked = indicator(h);
		// One pad gives exactly one mark, in trail[0].
		assertEquals(1, marked.cursor);
		assertEquals(me.getPosition().x, marked.trail[0].x, 0.01f);
		assertEquals(me.getPosition().y, marked.trail[0].y, 0.01f);
		// The pad id is stored as a float in z, so it is cast back before comparing.
		assertEquals(pad(me).playerId, (int) marked.trail[0].z);
		// and the radar draws his dot, and only his, larger
		for (MatchPlayer p : engine.pitchPlayers.players)
			assertEquals(p == me, p.isInPlay());

		// the stick (right, then up) runs the controlled player that way
		assertTrue(runsAlongStick(h, 1, 0) > 15);
		// The pad's y runs down, so (0, -1) is up.
		assertTrue(runsAlongStick(h, 0, -1) > 15);

		// A (KEYCODE_BUTTON_B) with the ball shoots it away along the stick, with the pad's after-touch
		me = chaseBall(h);
		h.stick(1, 0, -1);
		// The key stays down across the frame, so the kick is taken while the pad is still
		// pressing it.
		h.key(1, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.ACTION_DOWN);
		h.frame();
		assertSame(me, engine.inputState.lastTouch);
		// Pad 1 is gamepads[0], which the kick keeps as its controller for the after-touch.
		assertSame(engine.gamepads[0], engine.kickState.controller);
		assertEquals(KickType.SHOOT, engine.kickState.type);
		// A ground speed above 10 shows the ball has left his feet as a shot.
		assertTrue(((MovingObject) engine.pitchState).velocity.length2D() > 10f);
		// Releasing the key leaves the pad clear for whatever runs after.
		h.key(1, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.ACTION_UP);
	}

	@Test
	public void uChipsWithTheBallAndSlideTacklesWithout() {
		Harness h = new Harness(1);
		h.startFriendly();
		MatchEngine engine = h.activity.app.engine;
		untilOpenPlay(h);
		MatchPlayer me = chaseBall(h);
		h.stick(1, 0, -1);
		h.key(1, KeyEvent.KEYCODE_BUTTON_X, KeyEvent.ACTION_DOWN);
		// The key is held for two frames before the kick is checked.
		h.frames(2);
		assertSame(me, engine.inputState.lastTouch);
		assertSame(engine.gamepads[0], engine.kickState.controller);
		assertEquals(KickType.CHIP, engine.kickState.type);
		// A top height above 1.85 is what sets a chip apart from a low kick here.
		assertTrue(engine.ballPhysics.spring.maxHeight > 1.85f);
		// the one press chips, and does not also start a sliding tackle at the ball
		assertSame(me.behaviour.run, me.currentAction);
		h.key(1, KeyEvent.KEYCODE_BUTTON_X, KeyEvent.ACTION_UP);
		h.frames(30);
		// without the ball at his feet, U starts a sliding tackle (tried again where control switched in that frame)
		boolean tackled = false;
		for (int tries = 0; tries < 5 && !tackled; tries++) {
			// Waits up to 60 frames for side 0 to have a controlled player again after a switch.
			for (int f = 0; f < 60 && controlled(engine, 0) == null; f++) h.frame();
			me = controlled(engine, 0);
			// The tackle case needs a player without the ball; if he has it, U would chip instead.
			assertTrue(engine.inputState.ballHolder != me);
			aim(h, me);
			h.key(1, KeyEvent.KEYCODE_BUTTON_X, KeyEvent.ACTION_DOWN);
			h.frame();
			// Only the first frame after the press is checked, and the outer loop allows up to
			// five tries.
			tackled = me.currentAction == me.behaviour.tackle;
			h.key(1, KeyEvent.KEYCODE_BUTTON_X, KeyEvent.ACTION_UP);
			// the pad, aimed at the ball, keeps its player to the tackle's end, unless its switch rule
			// (five times a second) hands it on to a team-mate nearer the ball
			for (int f = 0; f < 120 && me.currentAction == me.behaviour.tackle; f++) {
				MatchPlayer now = controlled(engine, 0);
				if (now != me) {
					// A hand-over is accepted only to a player whose stamina is lower than the
					// tackler's.
					assertTrue(now != null && now.stamina < me.stamina);
					break;
				}
				aim(h, me);
				h.frame();
			}
			// Half a second between tries lets the tackle and any switch settle.
			h.frames(30);
		}
		assertTrue(tackled);
	}

	@Test
	public void controlSwitchesToTheFreeTeamMateNearestTheBall() {
		Harness h = new Harness(1);
		h.startFriendly();
		MatchEngine engine = h.activity.app.engine;
		untilOpenPlay(h);
		int switches = 0, nearest = 0;
		// Only changes of controlled player are counted, so the player before each frame is
		// remembered.
		MatchPlayer before = controlled(engine, 0);
		for (int f = 0; f < 600; f++) {
			h.frame();
			MatchPlayer me = controlled(engine, 0), best = null;
			// Frames with no controlled player, no change, or no open play only update the
			// remembered player; none of them counts as a switch.
			if (me == null || before == null || me == before || engine.currentState != engine.stateMachine.standState) {
				before = me;
				continue;
			}
			before = me;
			// the code's rule with the stick let go: the first outfield player not walking off, in the
			// team's order by distance to the ball
			for (MatchPlayer p : engine.teams.teamList[0].players)
				if (!p.isGoalkeeper && best == null && !p.isIdle()) best = p;
			switches++;
			// The switch agrees with the rule when it lands on the first free outfield player in
			// the list.
			if (me == best) nearest++;
		}
		assertTrue(switches > 1);
		// More than half the switches must pick that player; the message shows the count, for
		// example "7 of 9".
		assertTrue(nearest + " of " + switches, nearest > switches * 0.5);
	}

	@Test
	public void twoPadsOnOppositeSidesEachDriveTheirOwnSide() {
		Harness h = new Harness(2);
		MatchEngine engine = h.activity.app.engine;
		// Pad 1's O starts from the first menu, and a second later the controller assignment
		// screen must show.
		h.press(1, KeyEvent.KEYCODE_BUTTON_A);
		h.seconds(1);
		assertEquals("CONTROLLER ASSIGNMENT", h.title());
		// Pad 1 is pushed left and pad 2 right for five frames, then both are let go, putting the
		// pads on opposite sides, which the later checks confirm.
		h.stick(1, -1, 0);
		h.stick(2, 1, 0);
		h.frames(5);
		h.stick(1, 0, 0);
		h.stick(2, 0, 0);
		h.seconds(1);
		// pad 1 picks the home team, pad 2 the away team, then through to the match
		for (int i = 0; i < 6 && engine.currentMatch == null; i++) {
			h.press(1, KeyEvent.KEYCODE_BUTTON_A);
			h.seconds(1);
			h.press(2, KeyEvent.KEYCODE_BUTTON_A);
			h.seconds(1);
		}
		assertNotNull(engine.currentMatch);
		untilOpenPlay(h);
		// The names the harness gives pads 1 and 2 while running as on the console.
		String[] names = { "OUYA Game Controller 1", "OUYA Game Controller 2" };
		for (int side = 0; side < 2; side++) {
			MatchPlayer me = controlled(engine, side);
			assertEquals(names[side], pad(me).getName());
			// this side's pad moves this side's player, and leaves the other side's player alone
			int padNo = side + 1;
			MatchPlayer other = controlled(engine, 1 - side);
			h.stick(padNo, 1, 0);
			// One frame lets the stick take hold before the start x is read.
			h.frame();
			me = controlled(engine, side);
			float x = me.getPosition().x;
			h.frames(10);
			h.stick(padNo, 0, 0);
			assertSame(me, controlled(engine, side));
			// Ten frames with the stick right must move the player more than 1 along x, while
			// control stays with him.
			assertTrue(me.getPosition().x - x > 1f);
			assertEquals(names[side], pad(me).getName());
			assertTrue(other != me);
		}
		GameSnapshot marked = indicator(h);
		// With two pads, the HUD marks two players.
		assertEquals(2, marked.cursor);
	}

	@Test
	public void aPadConnectedOffTheConsoleSlideTacklesWithB() {
		Harness h = new Harness(1);
		// The flag is cleared only while pad 2's key is delivered and a frame runs, and is then
		// set back, so later tests still run as on the console.
		GameConfig.onOuya = false;
		h.key(2, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.ACTION_DOWN);
		h.frame();
		GameConfig.onOuya = true;
		Gamepad pad2 = null;
		// Off the console, pad 2 is named "Controller 2", without the console name.
		for (Gamepad input : ControllerManager.getInstance().getInputs())
			if (input.getName().equals("Controller 2")) pad2 = input;
		// Off the console, B maps to the chip-or-sliding-tackle action rather than the shot.
		assertTrue(pad2.isDown(ActionType.CHIP_OR_SLIDING_TACKLE));
	}

	/** The touch-screen controls, laid out as the game lays them out, press and steer their gamepad. */
	@Test
	public void touchControlsPressAndSteerTheirGamepad() {
		// No pads are connected; the touch controls drive their own VirtualGamepad.
		Harness h = new Harness(0);
		VirtualGamepad pad = new VirtualGamepad();
		TouchControls touch = new TouchControls(pad);
		// The controls are laid out at the size the settings hold, as the game does.
		touch.layout(h.activity.app.settings.onScreenControlsSize.value, true);
		Vec3 pass = touch.getButtonCenters()[ActionType.PASS.ordinal()];
		// Pointer 0 presses pass; pointer 1 later takes the stick, so the two touches stay apart.
		touch.touchDown((int) pass.x, (int) pass.y, 0, 0);
		// One update of 1/60 s turns the touch into a just-pressed pass.
		pad.update(1 / 60f);
		assertTrue(pad.isJustPressed(ActionType.PASS));
		// half a control size right of the stick's origin is half the stick's reach
		Vec3 origin = touch.getStickOrigin();
		touch.touchDown((int) origin.x, (int) origin.y, 1, 0);
		// Dragging half the control scale right of the origin should give a stick of (0.5, 0) with
		// magnitude 0.5.
		touch.touchDragged((int) (origin.x + touch.getScale() / 2), (int) origin.y, 1);
		assertEquals(0.5f, pad.getStickMagnitude(), 0.05f);
		Vec3 stick = new Vec3();
		pad.copyStickTo(stick);
		assertEquals(0.5f, stick.x, 0.05f);
		assertEquals(0f, stick.y, 0.01f);
	}

	@Test
	public void theStickRunsThePlayerTheWayItPointsOnTheScreen() {
		Harness h = new Harness(1);
		h.startFriendly();
		MatchEngine engine = h.activity.app.engine;
		untilOpenPlay(h);
		// up and right as the pad reports them (its y runs down); the window's y runs up
		for (float[] stick : new float[][] { { 0, -1 }, { 1, 0 } }) {
			h.stick(1, stick[0], stick[1]);
			int along = 0;
			for (int f = 0; f < 60; f++) {
				h.frame();
				MatchPlayer me = controlled(engine, 0);
				if (me == null) continue;
				Vec3 p = me.getPosition(), v = ((MovingObject) me).velocity;
				// Both ends of the velocity are projected to window coordinates, so the check
				// holds whatever way the camera faces.
				com.badlogic.gdx.math.Vector3 from = h.activity.app.camera.project(new com.badlogic.gdx.math.Vector3(p.x, p.y, 0));
				com.badlogic.gdx.math.Vector3 to = h.activity.app.camera.project(new com.badlogic.gdx.math.Vector3(p.x + v.x, p.y + v.y, 0));
				float dx = to.x - from.x, dy = to.y - from.y;
				// The pad's y runs down and the window's runs up, so dy is negated before the same
				// 26-degree test as runsAlongStick.
				if (v.length2D() > 3f && dx * stick[0] - dy * stick[1] > 0.9f * Math.hypot(dx, dy)) along++;
			}
			assertTrue(along > 15);
		}
	}

	@Test
	public void oHeldByAPlayerStandingOnTheBallSlowsItOnItsOwnWay() {
		Harness h = new Harness(1);
		h.startFriendly();
		MatchEngine engine = h.activity.app.engine;
		untilOpenPlay(h);
		// O is held down across the frames that follow.
		h.key(1, KeyEvent.KEYCODE_BUTTON_A, KeyEvent.ACTION_DOWN);
		MatchPlayer me = null;
		// Waits up to 60 frames for side 0 to have a controlled player.
		for (int f = 0; f < 60 && me == null; f++) {
			h.frame();
			me = controlled(engine, 0);
		}
		// the stand action's tick, called here (no action of the match's reaches it), with the ball rolling at 5 m/s
		me.cancelReceive();
		// The ball is put at (20, 50), 0.16 high, rolling 5 along x.
		engine.moveBall(new Vec3(20, 50, 0.16f), new Vec3(5, 0, 0));
		((PlayerBrain) me.formation).onTick();
		// One tick scales the ball's speed by 0.003 raised to kickPower; with kickPower 0.5 that
		// is 5 × 0.0548, about 0.27.
		assertEquals(5 * Math.pow(0.003, engine.kickPower), ((MovingObject) engine.pitchState).velocity.x, 1e-4);
		h.key(1, KeyEvent.KEYCODE_BUTTON_A, KeyEvent.ACTION_UP);
	}
}
