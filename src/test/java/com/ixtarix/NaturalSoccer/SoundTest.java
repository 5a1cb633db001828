/*
 * Wraps the device's Audio in a java.lang.reflect.Proxy while a SoundManager is built, so every
 * Sound it loads is itself a proxy that notes each call under the file's name before forwarding
 * it. listen installs that manager as the engine's audio and clears the loading calls. Tests then
 * play events directly or run a match through PresentationTest's openPlay and goal, and read the
 * shared calls list. Music is read straight from SoundManager.musicTracks, since only sounds are
 * wrapped.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 8: the sounds of a match and the menu music, as SoundManager hands them to the device's
 * Sound and Music objects.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	/** One call on a Sound: the file it was loaded from, the method and its arguments. */
	static final class Call {
		final String file, method;
		final Object[] args;

		Call(String file, String method, Object[] args) {
			this.file = file;
			this.method = method;
			// Proxy passes null for methods without arguments; an empty array means toString and
			// arg never see null.
			this.args = args == null ? new Object[0] : args;
		}

		float arg(int i) {
			// Numbers of any boxed type, such as a long id or a float volume, are read as float.
			return ((Number) args[i]).floatValue();
		}

		@Override
		public String toString() {
			return file + "." + method + java.util.Arrays.toString(args);
		}
	}

	static final List<Call> calls = new ArrayList<>();

	/** The device's audio as it is, with every call on its sounds noted. */
	static Audio recording(Audio device) {
		// Every Audio call reaches the real device. Only newSound's result is wrapped, tagged with
		// the loaded file's name, and every later call on that sound is added to calls before it
		// reaches the real sound.
		return (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class }, (proxy, method, args) -> {
			Object made = invoke(device, method, args);
			if (!method.getName().equals("newSound")) return made;
			String file = ((FileHandle) args[0]).name();
			return Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class }, (p, m, a) -> {
				calls.add(new Call(file, m.getName(), a));
				return invoke(made, m, a);
			});
		});
	}

	static Object invoke(Object target, java.lang.reflect.Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Reflection's wrapper is removed so the device's own exception surfaces, not
			// InvocationTargetException.
			throw e.getCause();
		}
	}

	/** The game's sound player, built over the recording audio, in place of the one it started with. */
	static SoundManager listen(Harness h) {
		MatchEngine e = h.activity.app.engine;
		Audio device = Gdx.audio;
		// The recording audio is in place only during construction, so only the sounds the
		// constructor loads are wrapped.
		Gdx.audio = recording(device);
		SoundManager audio = new SoundManager(e);
		Gdx.audio = device;
		// The new manager gets the settings' volumes, as the app's own manager would.
		h.activity.app.settings.apply(audio.getVolume());
		e.audio = audio;
		// Drops the calls made while loading, so calls starts with the test's own actions.
		calls.clear();
		return audio;
	}

	static List<Call> plays() {
		List<Call> plays = new ArrayList<>();
		for (Call c : calls) if (c.method.equals("play")) plays.add(c);
		return plays;
	}

	@Test
	public void eachEffectPlaysItsOwnFileAtTheEffectsVolumeAndARepeatWithinAQuarterIsDropped() {
		Harness h = new Harness(1);
		// Effects at 60 %: each play's volume is the requested 0.5 times 0.6, which is 0.3.
		h.activity.app.settings.audioEffectsVolume = EffectsVolume._60;
		SoundManager audio = listen(h);
		h.startFriendly();
		PresentationTest.openPlay(h);
		MatchEngine e = h.activity.app.engine;
		// every event the game plays (BALL_HIT_BOARD has no caller and no file)
		String[] files = { "bounce.wav", "dribble.wav", "hit_post.wav", "hit_net.wav", null, "audience_goal.ogg", "shoot.wav",
			"goalie_parry.wav", "goalie_catch.wav", "pass.wav", "goalie_catch.wav", "whistle.wav", "audience_ambient_short.wav",
			"audience_near_miss.ogg", "audience_drums.ogg", "audience_boo.ogg" };
		// files is indexed by SoundEvent ordinal, so this size check fails as soon as an event is
		// added without being listed.
		assertEquals(SoundEvent.values().length, files.length);
		// Calls from stopping the match and pausing are cleared before the loop, so each turn sees
		// only its own plays.
		e.setAutoPlay(false); // the match stands still: only the sounds played here are heard
		audio.onPauseChanged(true);
		calls.clear();
		for (SoundEvent event : SoundEvent.values()) {
			if (event == SoundEvent.BALL_HIT_BOARD) continue;
			e.ballHeight += 1;
			e.audio.play2(event, 0.5f);
			e.audio.play2(event, 0.5f); // the same event again at once: dropped
			List<Call> plays = plays();
			// Exactly one play of the pair may reach the device.
			assertEquals(event + " " + plays, 1, plays.size());
			Call play = plays.get(0);
			assertEquals(event.toString(), files[event.ordinal()], play.file);
			// Argument 0 of the play call is the volume and argument 1 the pitch; the pitch is 1,
			// except 0.85 for a near miss and 0.8 for boos.
			assertEquals(0.5f * 0.6f, play.arg(0), 1e-6f);
			float pitch = event == SoundEvent.AUDIENCE_NEAR_MISS ? 0.85f : event == SoundEvent.AUDIENCE_BOO ? 0.8f : 1;
			assertEquals(pitch, play.arg(1), 1e-6f);
			calls.clear();
		}
	}

	@Test
	public void aMatchIsHeardWhistleKicksCrowdAndAGoalsNetAndRoar() {
		Harness h = new Harness(1);
		listen(h);
		h.startFriendly();
		PresentationTest.openPlay(h);
		// Three seconds of open play run before the plays are read.
		h.seconds(3);
		List<String> heard = new ArrayList<>();
		for (Call c : plays()) heard.add(c.file);
		assertTrue(heard.toString(), heard.contains("whistle.wav"));
		assertTrue(heard.toString(), heard.contains("pass.wav") || heard.contains("shoot.wav") || heard.contains("dribble.wav"));

		// the crowd: one ambience loop, its volume 0.1..0.35 of the effects level, pitch 0.9..1.1
		float level = h.activity.app.engine.audio.getVolume().soundVolume;
		assertTrue(level > 0);
		int loops = 0, levels = 0;
		for (Call c : calls) {
			if (!c.file.equals("audience_ambient_short.wav")) continue;
			if (c.method.equals("loop")) loops++;
			if (c.method.equals("setVolume")) {
				levels++;
				assertTrue(c.toString(), c.arg(1) >= 0.1f * level && c.arg(1) <= 0.35f * level);
			}
			if (c.method.equals("setPitch")) assertTrue(c.toString(), c.arg(1) >= 0.9f && c.arg(1) <= 1.1f);
		}
		// A single loop call means the ambience started once; over 100 setVolume calls show its
		// level is updated repeatedly during play.
		assertEquals(1, loops);
		assertTrue(levels > 100);

		calls.clear();
		// calls was cleared first, so only the goal and the next second's sounds are inspected.
		PresentationTest.goal(h);
		h.seconds(1);
		heard.clear();
		for (Call c : plays()) heard.add(c.file);
		assertTrue(heard.toString(), heard.containsAll(List.of("hit_net.wav", "audience_goal.ogg")));
	}

	@Test
	public void theMenuMusicPlaysAtTheMusicVolumeFadesOutIntoTheMatchAndComesBackAfterIt() {
		Harness h = new Harness(1);
		SoccerApplication app = h.activity.app;
		// The menu track is read directly, because listen does not wrap Music objects.
		Music music = ((SoundManager) app.engine.audio).musicTracks[Screen.MENU.ordinal()];
		assertTrue(music.isPlaying());
		// 0.3 comes from the default music volume, _30.
		assertEquals(0.3f, music.getVolume(), 1e-6f);
		assertEquals(0.3f, app.engine.audio.getVolume().musicVolume, 1e-6f);

		// into the match: the menu fades out with its music, which stops when the match starts
		boolean faded = false;
		// Presses A up to six times, running 60 frames after each, until a match exists; any frame
		// before that with the volume strictly between 0.01 and 0.29 counts as mid-fade.
		for (int i = 0; i < 6 && app.engine.currentMatch == null; i++) {
			h.press(1, android.view.KeyEvent.KEYCODE_BUTTON_A);
			for (int f = 0; f < 60; f++) {
				h.frame();
				faded |= app.engine.currentMatch == null && music.getVolume() > 0.01f && music.getVolume() < 0.29f;
			}
		}
		assertTrue(faded);
		// Once the match runs, the menu track is stopped; exit(false) plus a second brings it back
		// at the music volume.
		assertFalse(music.isPlaying());
		app.engine.exit(false);
		h.seconds(1);
		assertTrue(music.isPlaying());
		assertEquals(0.3f, music.getVolume(), 1e-6f);
	}

	@Test
	public void soundOffSilencesEffectsCrowdAndMusic() {
		Harness h = new Harness(1);
		SoccerApplication app = h.activity.app;
		SoundManager menuAudio = (SoundManager) app.engine.audio;
		app.settings.audioMasterVolume = MasterVolume.OFF;
		// Applying OFF to the menu's manager sets its music volume to 0 at once.
		app.settings.apply(menuAudio.getVolume());
		assertEquals(0, menuAudio.musicTracks[Screen.MENU.ordinal()].getVolume(), 0);
		// listen builds the match's manager after OFF is applied, so it starts with the silent
		// volumes.
		listen(h);
		h.startFriendly();
		PresentationTest.openPlay(h);
		h.seconds(3);
		assertTrue(plays().toString(), plays().isEmpty());
		boolean crowd = false;
		// Every recorded setVolume, the crowd's included, must carry 0 as its value; crowd makes
		// the test fail if none occurred.
		for (Call c : calls) {
			if (!c.method.equals("setVolume")) continue;
			crowd = true;
			assertEquals(c.toString(), 0, c.arg(1), 0);
		}
		assertTrue(crowd);
	}
}
