/*
 * Drives a friendly match through Harness frames and checks what the HUD and renderers produce:
 * texts and their colours, the clock, the radar mesh, sprites, the ball's matrix and the camera.
 * Fonts, the sprite batch, the ball shader and GL are swapped through reflection for recording
 * subclasses or proxies that note each draw before passing it on, so a test must install them
 * before the frames it inspects. Helpers such as openPlay, goal and clockAt steer the engine into
 * a state. frameTexts and assertScore then run one frame and read the static drawn list, which is
 * cleared for each frame. SoundTest reuses openPlay and goal.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 8: what the match presentation computes and hands to the GL (the renderer stand-in draws
 * nothing): the HUD's texts and radar, the camera, and the sprites, ball and pitch of each frame.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentationTest {
	/** A text the HUD drew with a font (not a cached label), with its colour. */
	static final class Drawn {
		final String text;
		final Color color;

		Drawn(String text, Color color) {
			this.text = text;
			this.color = color;
		}

		@Override
		public String toString() {
			// Newlines become '|' so a list of multi-line texts prints on one line in assertion
			// messages.
			return text.replace('\n', '|');
		}
	}

	/**
	 * Shared by every recording cache; frameTexts clears it before each frame, so it holds one
	 * frame's draws in draw order.
	 */
	static final List<Drawn> drawn = new ArrayList<>();

	/** The HUD's font as it is, noting every text drawn with it. */
	static final class RecordingFont extends BitmapFont {
		RecordingFont(BitmapFont font) {
			// Built from the wrapped font's data and regions, so glyphs and metrics match the
			// HUD's and only cache creation differs.
			super(font.getData(), font.getRegions(), font.usesIntegerPositions());
		}

		@Override
		public BitmapFontCache newFontCache() {
			// Every cache made through this font records its text and colour on each draw, then
			// draws as usual; caches made earlier by the old font record nothing.
			return new BitmapFontCache(this, usesIntegerPositions()) {
				@Override
				public void draw(Batch batch) {
					// The colour is copied because the cache's own colour object can be changed by
					// later setColor calls.
					drawn.add(new Drawn(text(this), new Color(getColor())));
					super.draw(batch);
				}
			};
		}
	}

	/** The text a font cache holds, lines joined by '\n'. */
	static String text(BitmapFontCache cache) {
		StringBuilder s = new StringBuilder();
		for (GlyphLayout layout : cache.getLayouts()) {
			// NaN means no run has been seen yet in this layout, so the first run never starts a
			// new line.
			float y = Float.NaN;
			for (GlyphLayout.GlyphRun run : layout.runs) {
				// A new line starts whenever a run's y differs from the previous run's: one-glyph
				// runs at y 0, 0 and -20 give "ab\nc". Glyph ids are taken as chars, and separate
				// layouts are joined with nothing between them.
				if (!Float.isNaN(y) && run.y != y) s.append('\n');
				y = run.y;
				for (BitmapFont.Glyph glyph : run.glyphs) s.append((char) glyph.id);
			}
		}
		return s.toString();
	}

	static void set(Object owner, String name, Object value) {
		try {
			// getDeclaredField looks only at the runtime class itself, so a field declared in a
			// superclass is not found, and the test fails with an AssertionError.
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Notes what the HUD's fonts draw from now on. */
	static void recordTexts(HudLayout hud) {
		set(hud, "font", new RecordingFont(Harness.field(hud, "font", BitmapFont.class)));
		// The score and statistics labels keep their fonts in fields assigned directly, while the
		// HUD's own font field is set by reflection.
		ScoreLayout score = Harness.field(hud, "scoreLabel", ScoreLayout.class);
		score.font = new RecordingFont(score.font);
		StatsPanelText stats = Harness.field(hud, "statsPanel", StatsPanelText.class);
		stats.font = new RecordingFont(stats.font);
	}

	/** The texts the HUD's fonts draw in one frame. */
	static List<String> frameTexts(Harness h) {
		// Clearing first limits the list to the one frame below; the texts come back in draw order
		// without their colours.
		drawn.clear();
		h.frame();
		List<String> texts = new ArrayList<>();
		for (Drawn d : drawn) texts.add(d.text);
		return texts;
	}

	static Color kit(Team team) {
		Color c = new Color();
		// The team's getFormationIndex value is read as a packed ARGB8888 colour and unpacked into
		// channels.
		Color.argb8888ToColor(c, team.getFormationIndex());
		return c;
	}

	/** The score the HUD draws in the next frame: " : ", then home and away in their kit colours. */
	static void assertScore(Harness h, String home, String away) {
		frameTexts(h);
		// Finds the separator; the two draws right after it must be home and then away, so at + 2
		// must still be inside the list.
		int at = 0;
		while (at < drawn.size() && !drawn.get(at).text.equals(" : ")) at++;
		assertTrue(drawn.toString(), at + 2 < drawn.size());
		Team[] teams = h.activity.app.engine.teams.teamList;
		String[] texts = { home, away };
		for (int side = 0; side < 2; side++) {
			Drawn score = drawn.get(at + 1 + side);
			assertEquals(texts[side], score.text);
			Color c = kit(teams[side]);
			// The score is drawn at 0.7 alpha, so the expected kit colour gets that alpha before
			// Color.equals compares all four channels.
			c.a = 0.7f;
			assertEquals(c, score.color);
		}
	}

	/** Waits for open play, then sends the ball over the goal line at y = 105 and waits for the goal. */
	static void goal(Harness h) {
		MatchEngine e = h.activity.app.engine;
		// Allows at most 900 frames to reach standState, which these tests treat as open play; a
		// match that never gets there fails at the passState assertion below.
		for (int i = 0; i < 900 && e.currentState != e.stateMachine.standState; i++) h.frame();
		h.seconds(0.5f);
		// Placed one unit short of the goal line at y 105, half a unit up and moving +12 in y, so
		// it crosses within a few frames; 30 frames bound the wait for passState, which follows
		// the goal.
		e.moveBall(new Vec3(34, 104, 0.5f), new Vec3(0, 12, 0));
		for (int i = 0; i < 30 && e.currentState != e.stateMachine.passState; i++) h.frame();
		assertSame("goal scored", e.stateMachine.passState, e.currentState);
	}

	/** Waits for open play; a goal's replay is left with A. */
	static void openPlay(Harness h) {
		MatchEngine e = h.activity.app.engine;
		for (int i = 0; i < 900 && e.currentState != e.stateMachine.standState; i++) {
			// While the camera is in cameraSet.play, player 1's B button is pressed before each
			// frame runs.
			if (e.cameraMode == e.cameraSet.play) h.press(1, KeyEvent.KEYCODE_BUTTON_B);
			h.frame();
		}
		assertSame(e.stateMachine.standState, e.currentState);
	}

	/** Moves the clock to the given share of the half (1 = its nominal end). */
	static void clockAt(MatchEngine e, float share) {
		// The clock follows extraTime, set to the half's progress times share: 10.5/45 shows 10',
		// and shares over 1 run into added time, so 47.5/45 shows 45+2'.
		e.collisionTracker.extraTime = e.collisionTracker.half.progress * share;
	}

	@Test
	public void duringPlayTheHudShowsScoreClockNameRadarAndDemoLabel() {
		Harness h = new Harness(1);
		SoccerApplication app = h.activity.app;
		// The radar is set to its 20 % size; the default is OFF, which the replay test relies on.
		app.settings.radarSize = RadarSize._20;
		h.startFriendly();
		MatchEngine e = app.engine;
		HudLayout hud = app.hudLayout;
		recordTexts(hud);
		openPlay(h);
		h.seconds(1);

		// the score: the separator, then home and away, each in its kit colour
		assertScore(h, "0", "0");

		// the clock in match minutes, rebuilt when the minute changes
		MinuteDisplay clock = Harness.field(hud, "clockLabel", MinuteDisplay.class);
		// Right after kick-off, the label holds the tracker's seconds field followed by an
		// apostrophe.
		assertEquals(e.collisionTracker.seconds + "'", text(clock.cache));
		clockAt(e, 10.5f / 45);
		h.frame();
		assertEquals("10'", text(clock.cache));
		clockAt(e, 30.5f / 45);
		h.frame();
		assertEquals("30'", text(clock.cache));

		// the ball holder's name in his team's colour
		for (int i = 0; i < 600 && (e.inputState.ballHolder == null || !e.isInPlay()); i++) h.frame();
		MatchPlayer holder = e.inputState.ballHolder;
		assertNotNull(holder);
		BitmapFontCache name = Harness.field(Harness.field(hud, "messageLabel", ScreenText.class), "cache", BitmapFontCache.class);
		// The message label shows the holder's short name in his team's kit colour at 0.7 alpha,
		// the same alpha as the score.
		assertEquals(holder.getBody().shortName, text(name));
		Color shirt = kit(holder.team);
		shirt.a = 0.7f;
		assertEquals(shirt, name.getColor());

		// the DEMO label of the trial edition
		BitmapFontCache demo = Harness.field(Harness.field(hud, "demoLabel", ScreenText.class), "cache", BitmapFontCache.class);
		assertEquals("DEMO VERSION", text(demo));

		// the radar: 20 % of the way from 1/25 to 1/4 of the screen width, a dot per player and the ball
		MiniPitchRenderer radar = Harness.field(hud, "radarView", MiniPitchRenderer.class);
		// Example: with a width of 1000, 1/25 is 40 and 1/4 is 250, so the radar is 40 + 0.2 × 210
		// = 82 wide, and scale maps the 68-wide pitch onto it.
		float width = (Harness.WIDTH / 4 - Harness.WIDTH / 25) * 0.2f + Harness.WIDTH / 25;
		float scale = width / 68, overscan = app.settings.overscanCompensation.value;
		// The radar sits top left, inset by 1 % of the height plus the overscan share of a tenth
		// of each screen dimension.
		float marginX = Harness.HEIGHT * 0.01f + overscan * Harness.WIDTH * 0.1f, marginY = Harness.HEIGHT * 0.01f + overscan * Harness.HEIGHT * 0.1f;
		float[] v = new float[radar.vertices.length];
		// Each quad has four vertices of four floats, with the packed colour fourth. So 96
		// vertices are 24 quads: the pitch, then 22 players, then the ball, and quad n starts at
		// float 16n.
		assertEquals(96, radar.mesh.getNumVertices());
		radar.mesh.getVertices(v);
		// Vertex 1 lies right of vertex 0 by the radar's width, and vertex 2 lies below vertex 0
		// by the 105-long pitch, scaled.
		assertEquals(width, v[4] - v[0], 1e-3f);
		assertEquals(105 * scale, v[1] - v[9], 1e-3f);
		int o = 16;
		for (MatchPlayer p : e.pitchPlayers.players) {
			Vec3 at = p.getPosition();
			// A dot's centre is the midpoint of its first two x values and of its first and third
			// y values; pitch y grows downward on screen, hence HEIGHT minus the margin and the
			// scaled y.
			assertEquals(marginX + at.x * scale, (v[o] + v[o + 4]) / 2, 1e-2f);
			assertEquals(Harness.HEIGHT - marginY - at.y * scale, (v[o + 1] + v[o + 9]) / 2, 1e-2f);
			// With tolerance 0, the packed colour float must equal the team's kit colour bits
			// exactly.
			assertEquals(kit(p.team).toFloatBits(), v[o + 3], 0);
			o += 16;
		}
		// The ball's quad follows the last player's, at the offset the loop leaves in o.
		Vec3 ball = e.pitchState.getPosition();
		assertEquals(marginX + ball.x * scale, (v[o] + v[o + 4]) / 2, 1e-2f);
		assertEquals(Harness.HEIGHT - marginY - ball.y * scale, (v[o + 1] + v[o + 9]) / 2, 1e-2f);
	}

	@Test
	public void aGoalShowsItsBannerAndTheScoreAndEachHalfEndsWithTheStatisticsPanel() {
		Harness h = new Harness(1);
		MatchEngine e = h.activity.app.engine;
		HudLayout hud = h.activity.app.hudLayout;
		h.startFriendly();
		recordTexts(hud);
		goal(h);
		h.seconds(2);
		List<String> texts = frameTexts(h);
		String banner = null;
		// The banner is either a goal or an own goal; if several texts match, the last one is
		// kept.
		for (String t : texts) if (t.startsWith("G O A L !") || t.startsWith("OWN GOAL")) banner = t;
		assertNotNull(texts.toString(), banner);
		// (?s) lets .* cross the banner's newline; the last line must read "by", a name, and a
		// distance in metres with one decimal in brackets.
		assertTrue(banner, banner.matches("(?s).*\nby .+ \\(\\d+\\.\\dm\\)"));
		// The goal at the y 105 end counts for the away side.
		assertScore(h, "0", "1");

		// added time while the ball is far from the centre line, then half-time: the statistics
		// panel, with the goal on the away side
		openPlay(h);
		// The ball is parked near the y 105 end before the clock passes the nominal end; 47.5/45
		// of the half is two and a half minutes over, shown as 45+2'.
		e.moveBall(new Vec3(34, 90, 0.16f), Vec3.ZERO);
		clockAt(e, 47.5f / 45);
		h.frame();
		MinuteDisplay clock = Harness.field(hud, "clockLabel", MinuteDisplay.class);
		assertEquals("45+2'", text(clock.cache));
		// Sets 1.2 of the half's progress, waits up to 600 frames for fallState (reached at both
		// half-time and full time here), then allows 3 seconds for the panel to show.
		clockAt(e, 1.2f);
		for (int i = 0; i < 600 && e.currentState != e.stateMachine.fallState; i++) h.frame();
		h.seconds(3);
		texts = frameTexts(h);
		// The panel's title comes first, then the GOALS label with the home and away values, then
		// the next row's label; the score separator is not drawn while the panel shows.
		assertEquals("HALF-TIME", texts.get(0));
		assertEquals(List.of("GOALS", "0", "1", "SHOTS ON GOAL"), texts.subList(1, 5));
		assertTrue(texts.toString(), texts.containsAll(List.of("POSSESSION (%)", "CORNER KICKS", "FOULS", "YELLOW CARDS", "RED CARDS")));
		assertFalse(texts.toString(), texts.contains(" : "));

		// second half: 46' at once, then the end of the match
		h.press(1, KeyEvent.KEYCODE_BUTTON_A); // O ends the break
		openPlay(h);
		h.frame();
		assertEquals(MatchPeriod.SECOND_HALF, e.collisionTracker.half);
		// The second half's clock starts at 45: 0.5/45 of its progress still shows 45', and 1.5/45
		// shows 46'.
		clockAt(e, 0.5f / 45);
		h.frame();
		assertEquals("45'", text(clock.cache));
		clockAt(e, 1.5f / 45);
		h.frame();
		assertEquals("46'", text(clock.cache));
		clockAt(e, 1.2f);
		for (int i = 0; i < 600 && e.currentState != e.stateMachine.fallState; i++) h.frame();
		h.seconds(3);
		texts = frameTexts(h);
		// At full time, END OF MATCH takes the title's place instead of HALF-TIME.
		assertEquals("END OF MATCH", texts.get(0));
	}

	@Test
	public void theThirdGoalOfATrialMatchEndsItWithTheTrialMessage() {
		Harness h = new Harness(1);
		MatchEngine e = h.activity.app.engine;
		// The three-goal end below is checked with settings.available true.
		assertTrue(e.settings.available);
		h.startFriendly();
		recordTexts(h.activity.app.hudLayout);
		// Two goals are credited directly to the first team's side, so the next goal is the third.
		e.possessionTracker.sideFor(e.teams.teamList[0]).goals = 2;
		openPlay(h);
		// The same shot goal() uses, but this wait is for fallState, the match's end, rather than
		// passState.
		e.moveBall(new Vec3(34, 104, 0.5f), new Vec3(0, 12, 0));
		for (int i = 0; i < 600 && e.currentState != e.stateMachine.fallState; i++) h.frame();
		// decided must be set by the goal count before the message is checked.
		assertTrue(e.matchStats.decided);
		h.seconds(2);
		List<String> texts = frameTexts(h);
		String message = null;
		for (String t : texts) if (t.startsWith("MATCH OVER")) message = t;
		assertNotNull(texts.toString(), message);
		assertTrue(message, message.contains("In trial mode matches end\nafter 3 goals have been scored."));
		// The trial message replaces the regular end title.
		assertFalse(texts.toString(), texts.contains("END OF MATCH"));
	}

	@Test
	public void theRadarSetOffAndTheReplayViewShowNoScoreClockOrRadar() {
		Harness h = new Harness(1);
		MatchEngine e = h.activity.app.engine;
		HudLayout hud = h.activity.app.hudLayout;
		assertEquals(RadarSize.OFF, h.activity.app.settings.radarSize);
		h.startFriendly();
		recordTexts(hud);
		openPlay(h);
		h.seconds(2);
		MiniPitchRenderer radar = Harness.field(hud, "radarView", MiniPitchRenderer.class);
		// With the radar OFF, the mesh never receives vertices, even after two seconds of play.
		assertEquals("radar never uploaded", 0, radar.mesh.getNumVertices());

		List<String> texts = frameTexts(h);
		assertTrue(texts.toString(), texts.contains(" : "));
		// In the cameraSet.play view, no score, clock or radar is drawn; the only text left is R.
		e.setCameraMode(e.cameraSet.play);
		texts = frameTexts(h);
		assertEquals(List.of("R"), texts);
	}
	/** A sprite the match drew: its texture, where the batch's transform put it, and its colour. */
	static final class Sprite {
		final Texture texture;
		final Vector3 at;
		final Color color;

		Sprite(Texture texture, Vector3 at, Color color) {
			this.texture = texture;
			this.at = at;
			this.color = color;
		}
	}

	/** The match's sprite batch as it is, noting every sprite drawn with it. */
	static final class RecordingBatch extends SpriteBatch {
		final List<Sprite> sprites = new ArrayList<>();

		RecordingBatch(ShaderProgram shader) {
			super(100, shader);
		}

		@Override
		public void draw(TextureRegion region, float x, float y, float width, float height) {
			// The place recorded is the batch transform's translation, not x and y; the colour is
			// copied because the batch reuses its colour object.
			sprites.add(new Sprite(region.getTexture(), getTransformMatrix().getTranslation(new Vector3()), new Color(getColor())));
			super.draw(region, x, y, width, height);
		}
	}

	/** A shader as the ball's, noting the matrices it is handed. */
	static final class RecordingShader extends ShaderProgram {
		final List<Matrix4> projections = new ArrayList<>();

		RecordingShader() {
			super("void main() {}", "void main() {}");
		}

		@Override
		public void setUniformMatrix(String name, Matrix4 matrix) {
			// Only the projection uniform is kept, copied because the caller may reuse its
			// Matrix4.
			if (name.equals("u_projTrans")) projections.add(new Matrix4(matrix));
			super.setUniformMatrix(name, matrix);
		}
	}

	static String path(Texture texture) {
		// Casts to FileTextureData, so this works only for textures loaded from a file handle; the
		// asset path shows which pitch type was chosen.
		return ((FileTextureData) texture.getTextureData()).getFileHandle().path();
	}

	@Test
	public void eachFrameDrawsThePitchOfItsTypeAndThePlayersKeepersShadowsAndBallWhereTheMatchHasThem() {
		Harness h = new Harness(1);
		SoccerApplication app = h.activity.app;
		// The WET pitch is chosen so the textures below must come from its own folder.
		app.settings.pitchProfile = PitchProfile.WET;
		h.startFriendly();
		MatchEngine e = app.engine;
		HudLayout hud = app.hudLayout;
		PlayerRenderer renderer = Harness.field(hud, "fieldView", PlayerRenderer.class);
		PitchRenderer pitch = Harness.field(renderer, "pitchRenderer", PitchRenderer.class);
		assertEquals("gfx/pitches/wet/pitch.png", path(Harness.field(pitch, "pitchTexture", Texture.class)));
		assertEquals("gfx/pitches/wet/lines.png", path(Harness.field(pitch, "linesTexture", Texture.class)));
		assertEquals("gfx/pitches/wet/dirt.png", path(Harness.field(pitch, "dirtTexture", Texture.class)));

		// each team's sprite sheet wears its kit: a shirt pixel of unchanged shade is the kit's first colour
		Texture[] kits = Harness.field(renderer, "regionTextures", Texture[].class);
		byte[] colors = com.badlogic.gdx.Gdx.files.internal("gfx/players.colors").readBytes();
		byte[] blends = com.badlogic.gdx.Gdx.files.internal("gfx/players.blends").readBytes();
		// Scans both tables together for the first index whose colours entry is 1 and whose blends
		// entry is 128 read unsigned; that index is the shirt pixel checked in each kit texture.
		int shirt = 0;
		while (colors[shirt] != 1 || (blends[shirt] & 0xff) != 128) shirt++;
		for (int side = 0; side < 2; side++) {
			int argb = e.teams.teamList[side].formation.primary;
			// The kit is ARGB and the pixel buffer ABGR: red and blue swap while alpha and green
			// stay, so 0xFF112233 becomes 0xFF332211.
			int abgr = argb & 0xff00ff00 | (argb >> 16) & 0xff | (argb & 0xff) << 16;
			java.nio.IntBuffer pixels = Harness.field(kits[side].getTextureData(), "pixelBuffer", java.nio.IntBuffer.class);
			// The values are compared as hex strings so a failure shows readable colours.
			assertEquals(Integer.toHexString(abgr), Integer.toHexString(pixels.get(shirt)));
		}

		// The HUD's shader is reused so the recording batch draws as before. The batch and the
		// ball shader replace the renderer's before openPlay, so every frame checked goes through
		// them.
		RecordingBatch batch = new RecordingBatch(Harness.field(hud, "shader", ShaderProgram.class));
		set(renderer, "batch", batch);
		RecordingShader ballShader = new RecordingShader();
		set(renderer, "ballShader", ballShader);
		Texture keeper = Harness.field(renderer, "goalieTexture", Texture.class);
		SphereMesh sphere = Harness.field(renderer, "ballModel", SphereMesh.class);
		openPlay(h);
		for (int frame = 0; frame < 3; frame++) {
			batch.sprites.clear();
			ballShader.projections.clear();
			h.frame();
			int players = 0;
			for (Team team : e.teams.teamList) {
				for (MatchPlayer p : team.startingPlayers) {
					// Player number 0 is drawn from the keeper texture; everyone else is drawn
					// from his team's kit sheet.
					Texture texture = p.playerNumber == 0 ? keeper : kits[team.index];
					Vec3 at = p.getPosition();
					boolean drawn = false, shadow = false;
					for (Sprite s : batch.sprites) {
						// A sprite belongs to the player if it uses his texture and lies within
						// half a unit of him. The body must be white at his exact place, and the
						// shadow black at 0.2 alpha anywhere in that range.
						if (s.texture != texture || Math.abs(s.at.x - at.x) > 0.5f || Math.abs(s.at.y - at.y) > 0.5f) continue;
						drawn |= s.color.equals(Color.WHITE) && s.at.x == at.x && s.at.y == at.y;
						shadow |= s.color.equals(new Color(0, 0, 0, 0.2f));
					}
					assertTrue(team.index + "/" + p.playerNumber + " drawn", drawn);
					assertTrue(team.index + "/" + p.playerNumber + " shadow", shadow);
					players++;
				}
			}
			// Every starting player of both teams, 22 in all, must have been found.
			assertEquals(22, players);
			// the ball: the camera's matrix times the ball's place, grown with its height
			Vec3 ball = e.pitchState.getPosition();
			// While a player holds the ball, the ball shader gets no matrix this frame, and the
			// ball checks below are skipped.
			if (e.inputState.hasBallHolder()) {
				assertTrue(ballShader.projections.isEmpty());
				continue;
			}
			assertEquals(1, ballShader.projections.size());
			// The uniform is camera.combined times the model matrix, so multiplying by the
			// camera's inverse leaves the model, whose translation is the ball's place.
			Matrix4 model = new Matrix4(app.camera.combined).inv().mul(ballShader.projections.get(0));
			Vector3 place = model.getTranslation(new Vector3());
			assertEquals(ball.x, place.x, 1e-2f);
			assertEquals(ball.y, place.y, 1e-2f);
			assertEquals(ball.z, place.z, 1e-2f);
			// The ball grows by a fifth of its height: at z 0.5 the scale is 1.1.
			assertEquals(ball.z / 5 + 1, model.getScaleX(), 1e-2f);
			// with back faces culled, GL keeps the strip's triangles that wind counter-clockwise on the
			// screen: those must be the ball's near half
			float[] v = new float[sphere.mesh.getNumVertices() * 9];
			sphere.mesh.getVertices(v);
			float[] depth = new float[2];
			int[] count = new int[2];
			for (int t = 0; t + 2 < v.length / 9; t++) {
				Vector3[] c = new Vector3[3];
				for (int k = 0; k < 3; k++) c[k] = new Vector3(v[(t + k) * 9], v[(t + k) * 9 + 1], v[(t + k) * 9 + 2]).prj(ballShader.projections.get(0));
				// This is the signed screen area after projection. Every second strip triangle
				// lists its vertices in reverse, so odd t flips the sign to get the winding GL
				// sees; positive means counter-clockwise, the side culling keeps.
				float area = ((c[1].x - c[0].x) * (c[2].y - c[0].y) - (c[2].x - c[0].x) * (c[1].y - c[0].y)) * (t % 2 == 0 ? 1 : -1);
				// Triangles with zero area belong to neither side and are skipped.
				if (area == 0) continue;
				int kept = area > 0 ? 0 : 1;
				depth[kept] += (c[0].z + c[1].z + c[2].z) / 3;
				count[kept]++;
			}
			// Smaller projected z is nearer the camera, so the kept triangles' mean depth must be
			// below the culled ones'.
			assertTrue(depth[0] / count[0] < depth[1] / count[1]);
		}
	}

	@Test
	public void theCameraFollowsTheBallWithTheViewHeightAndTiltOfTheSettings() {
		Harness h = new Harness(1);
		SoccerApplication app = h.activity.app;
		// Horizontal view, height 70 and tilt 10 give the offsets checked below.
		app.settings.pitchView = PitchView.HORIZONTAL;
		app.settings.cameraHeight = CameraHeight._70;
		app.settings.cameraTilt = CameraTilt._10;
		h.startFriendly();
		MatchEngine e = app.engine;
		MatchCamera rig = e.cameraSettings;
		openPlay(h);
		h.frame();
		// the GL camera: at the rig's place, 70 up, 10 back across the pitch (horizontal view), looking at the rig's place
		Vec3 at = rig.getPosition();
		// The camera sits 10 back in x from the rig, at the rig's y and 70 up; it looks at the
		// rig's point on the pitch along (10, 0, -70), normalised.
		assertEquals(at.x - 10, app.camera.position.x, 1e-3f);
		assertEquals(at.y, app.camera.position.y, 1e-3f);
		assertEquals(70, app.camera.position.z, 1e-3f);
		Vector3 look = new Vector3(10, 0, -70).nor();
		assertTrue(app.camera.direction + " " + look, app.camera.direction.epsilonEquals(look, 1e-4f));
		// turned a quarter: up the pitch (+y) is to the right on the screen, as the stick's right is
		Vector3 centre = app.camera.project(new Vector3(at.x, at.y, 0));
		Vector3 up = app.camera.project(new Vector3(at.x, at.y + 5, 0));
		// A point 5 up the pitch from the rig must land more than 50 pixels to the right with
		// under a pixel of vertical change, so pitch y maps to screen x.
		assertTrue(centre + " " + up, up.x - centre.x > 50 && Math.abs(up.y - centre.y) < 1);
		Vec3 stick = new Vec3(1, 0, 0);
		// rotate turns a stick direction into a pitch direction: stick right (1, 0, 0) becomes +y.
		rig.rotate(stick);
		assertEquals(1, stick.y, 1e-6f);

		// it follows the ball: moved to a corner, the ball pulls the camera after it
		e.moveBall(new Vec3(60, 95, 0.16f), Vec3.ZERO);
		// This is the distance in the pitch plane from the rig to the ball before the move; half a
		// second later it must have shrunk by more than 10, with the camera still 10 back in x.
		float before = new Vec3().copyFrom(at).subtract2D(e.pitchState.getPosition()).length2D();
		h.seconds(0.5f);
		at = rig.getPosition();
		assertTrue(at + " " + e.pitchState.getPosition(), new Vec3().copyFrom(at).subtract2D(e.pitchState.getPosition()).length2D() < before - 10);
		assertEquals(at.x - 10, app.camera.position.x, 1e-3f);
	}
	@Test
	public void atTheEndTheSharedShaderIsDisposedOnceByItsOwner() {
		Harness h = new Harness(1);
		h.startFriendly();
		h.seconds(1);
		SoccerApplication app = h.activity.app;
		com.badlogic.gdx.graphics.GL20 gl = com.badlogic.gdx.Gdx.gl20;
		List<Integer> deleted = new ArrayList<>();
		// A proxy that notes the program handle of every glDeleteProgram and forwards each call to
		// the real GL20.
		com.badlogic.gdx.graphics.GL20 counting = (com.badlogic.gdx.graphics.GL20) java.lang.reflect.Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] { com.badlogic.gdx.graphics.GL20.class }, (proxy, method, args) -> {
				if (method.getName().equals("glDeleteProgram")) deleted.add((Integer) args[0]);
				return method.invoke(gl, args);
			});
		// Both Gdx.gl and Gdx.gl20 are swapped, and they are restored in finally so later code
		// gets the real GL even if dispose throws.
		com.badlogic.gdx.Gdx.gl = com.badlogic.gdx.Gdx.gl20 = counting;
		try {
			app.dispose();
		} finally {
			com.badlogic.gdx.Gdx.gl = com.badlogic.gdx.Gdx.gl20 = gl;
		}
		// A count of 0 or 2 fails: the shared handle must be deleted by exactly one owner.
		int shared = app.shader.getHandle(), times = 0;
		for (int program : deleted) if (program == shared) times++;
		assertEquals(1, times);
	}
}
