/*
 * Plays one-shot effects, a looping crowd ambience and per-screen music through libGDX audio. The
 * constructor loads every Sound and the menu Music, but nothing sounds until onPauseChanged(true)
 * sets enabled. onPlay fires effects scaled by the shared VolumeBase. onUpdate is called
 * repeatedly: it starts the ambient loops and eases their pitch and volume toward a target level.
 * The screen callbacks start, stop or rescale tracks, disabling stops everything and resets
 * crowdLevel so the loops restart, and dispose releases all assets and empties both arrays.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

import java.util.Arrays;

/**
 * Plays sound effects, crowd ambience and per-screen music. Sounds and music are indexed by enum
 * ordinal, and nothing plays while disabled.
 */
public final class SoundManager extends ThrottledSoundListener implements Disposable {

    /**
     * One slot per SoundEvent, by ordinal. THROW_IN holds the same instance as GOALIE_CATCH, so
     * one Sound can sit in two slots.
     */
    private final Sound[] sounds = new Sound[SoundEvent.values().length];
    /**
     * NaN means the ambient loops are not running; the next onUpdate starts them.
     */
    private float crowdLevel = Float.NaN;
    /**
     * On desktop a second, lower-pitched loop of the ambient sound is layered under the first.
     */
    private final boolean desktop = Gdx.app.getType().equals(ApplicationType.Desktop);
    
    /**
     * Handle from the second loop call, set and used only on desktop.
     */
    private long ambientLoopIdDesktop;
    /**
     * Starts false, so onPlay and onUpdate do nothing until onPauseChanged(true).
     */
    private boolean enabled;

    /**
     * Passed as the pitch argument of Sound.play; 1 leaves the pitch unchanged.
     */
    private float[] soundVolumes = new float[SoundEvent.values().length];

    /**
     * Handle returned by Sound.loop that setVolume and setPitch use to address the running main
     * loop; it only means something after onUpdate has started the loops.
     */
    private long ambientLoopId;
    /**
     * One slot per Screen, by ordinal. Only MENU gets a track; the null entries are skipped
     * everywhere.
     */
    final Music[] musicTracks = new Music[Screen.values().length];
    /**
     * Shared volume state read at every play and update; it is built as a MusicVolumeUpdater given
     * this manager, and getVolume hands it out.
     */
    private final VolumeBase options;

    /**
     * Every load must run before the THROW_IN line, which copies the GOALIE_CATCH slot; an event
     * given no slot here stays null, and onPlay for it would throw NullPointerException.
     */
    public SoundManager(MatchEngine context) {
        super(context);
        options = new MusicVolumeUpdater(this);
        loadSound(SoundEvent.BOUNCE, "bounce.wav");
        loadSound(SoundEvent.DRIBBLE, "dribble.wav");
        loadSound(SoundEvent.HIT_POST, "hit_post.wav");
        loadSound(SoundEvent.HIT_NET, "hit_net.wav");
        loadSound(SoundEvent.SHOOT, "shoot.wav");
        loadSound(SoundEvent.PASS, "pass.wav");
        loadSound(SoundEvent.GOALIE_PARRY, "goalie_parry.wav");
        loadSound(SoundEvent.GOALIE_CATCH, "goalie_catch.wav");
        loadSound(SoundEvent.GOAL, "audience_goal.ogg");
        loadSound(SoundEvent.WHISTLE, "whistle.wav");
        loadSound(SoundEvent.AUDIENCE_AMBIENT, "audience_ambient_short.wav");
        loadSound(SoundEvent.AUDIENCE_NEAR_MISS, "audience_near_miss.ogg");
        loadSound(SoundEvent.AUDIENCE_DRUMS, "audience_drums.ogg");
        loadSound(SoundEvent.AUDIENCE_BOO, "audience_boo.ogg");
        // throw-in has no sound of its own, reuse the goalie catch sound
        sounds[SoundEvent.THROW_IN.ordinal()] = sounds[SoundEvent.GOALIE_CATCH.ordinal()];
        
        // The fill must come before the two overrides below, or it would reset them to 1.
        Arrays.fill(soundVolumes, 1);
        // Near miss and boo play slightly lower than recorded.
        soundVolumes[SoundEvent.AUDIENCE_NEAR_MISS.ordinal()] = 0.85f;
        soundVolumes[SoundEvent.AUDIENCE_BOO.ordinal()] = 0.80f;

        // music
        this.musicTracks[Screen.MENU.ordinal()] = Gdx.audio.newMusic( Gdx.files.internal("audio/menu_music.ogg"));
        
    }

    @Override
    public final void onPlay(SoundEvent sfx, float volume) {
        // Nothing is played while disabled or while the sound volume is zero.
        if (enabled && options.soundVolume > 0) {
            int ordinal = sfx.ordinal();
            // The caller's volume is scaled by the effects level, e.g. 0.5 at soundVolume 0.8
            // plays at 0.4; pan 0 keeps it centred.
            sounds[ordinal].play(volume * options.soundVolume, soundVolumes[ordinal], 0.0f);
        }
    }
    
    private void loadSound(SoundEvent sfx, String fileName) {
    	Sound sound = Gdx.audio.newSound(Gdx.files.internal("audio/"+fileName));
    	
    	sounds[sfx.ordinal()] = sound;
    }

    @Override
    public final void onUpdate(float desiredValue) {
        // While disabled the level is left as it was, so a NaN level stays NaN until the next
        // enabled update.
        if (!enabled) {
            return;
        }
        Sound sound = sounds[SoundEvent.AUDIENCE_AMBIENT.ordinal()];
        // A NaN target is treated as silence.
        float newCrowdLevel = Float.isNaN(desiredValue) ? 0.0f : desiredValue;
        // First update after construction or after disabling starts the loops, and the level jumps
        // straight to the target.
        if (Float.isNaN(crowdLevel)) {
        	// Starts at volume 0.1, pitch 1 and centre pan; both volume and pitch are overwritten
        	// further down in this same call.
        	ambientLoopId = sound.loop(0.1f, 1, 0);
        	
            if (desktop) {
            	ambientLoopIdDesktop = sound.loop(0.1f, 1, 0);
            }
            // Later updates close a fraction of the gap: rising by 1/11, e.g. 0.2 toward 0.8 gives
            // (2 + 0.8) / 11 ≈ 0.255; falling by 1/151, so fading takes far more updates.
            crowdLevel = newCrowdLevel;
        } else if (crowdLevel < newCrowdLevel) {
            // fade in and ramp up faster
            crowdLevel = (crowdLevel * 10 + newCrowdLevel) / 11;
        } else {
            // fade out and modulate more slowly
            crowdLevel = (crowdLevel * 150 + newCrowdLevel) / 151;
        }
        // Level 0..1 maps to pitch 0.9..1.1 and volume 0.1..0.35 times the sound volume. For
        // example, level 0.5 gives pitch 1.0 and volume 0.225.
        crowdLevel = MathUtils.clamp(crowdLevel, 0.0f, 1.0f);
        float pitch = crowdLevel / 5 + 0.9f;
        float volume = (crowdLevel / 4 + 0.1f) * options.soundVolume;
        // cut for desktop since there we have a second buzzing sound layer
        if (desktop) {
            // E.g. level 0.5 at sound volume 1 gives 0.225, then 0.1125 for each of the two
            // layers.
            volume /= 2;
        }
        
        sound.setVolume(ambientLoopId,volume);
        sound.setPitch(ambientLoopId, pitch);
       
        if (desktop) {
            // The buzz layer sits 0.15 to 0.25 below the main pitch, varying with ball height, and
            // is clamped to 0.6..1.9.
            float audienceBuzzPitch = (float) (pitch - (0.2f + 0.05f * Math.cos(engine.ballHeight * 0.1f)));
            
            // At main pitch 1.0 and ball height 0 the cosine is 1, so the buzz plays at 0.75, with
            // the same halved volume.
            sound.setVolume(ambientLoopIdDesktop,volume);
            sound.setPitch(ambientLoopIdDesktop, MathUtils.clamp(audienceBuzzPitch, 0.6f, 1.9f));
        }
    }

    @Override
    public final void onPauseChanged(boolean enabled) {
        // Disabling stops every sound and track. Enabling again does not restart music; onScreenEnter
        // must be called.
        this.enabled = enabled;
        if (!enabled) {
        	for(Sound s: sounds){
        		if(s!=null){
        			// Sound.stop ends every instance of that sound, the ambient loops included,
        			// which is why the loops must be started again later.
        			s.stop();
        		}
        	}        	
        	
            // restart the ambient loops on the next update
            crowdLevel = Float.NaN;

            for (Music snd : musicTracks) {
                if (snd != null) {
                	snd.stop();
                	
                }
            }
        } 
    }
    
    /**
     * If enabled is still true after this, onPlay and onUpdate would dereference the nulled sound
     * slots.
     */
    @Override
    public final void dispose() {
    	for(Sound s: sounds){
    		if(s!=null){
    			s.stop();
    			s.dispose();
    		}
    	}        	
        
        for (Music snd : musicTracks) {
            if (snd != null) {
                snd.stop();  
                snd.dispose();
            }
        }
        
        // After dispose all slots are null, so onScreenEnter, onScreenLeave and onScreenTransition do nothing.
        Arrays.fill(sounds, null);
        Arrays.fill(musicTracks, null);
    }

    @Override
    public final void onScreenEnter(Screen screen) {
        // Music volume is read at play time; later option changes need onScreenTransition.
        float volume = options.musicVolume;
        Music snd = musicTracks[screen.ordinal()];
        if (snd != null) {
        	snd.play();
        	snd.setLooping(true);
        	snd.setVolume(volume);
        }
    }

    @Override
    public final void onScreenLeave(Screen screen) {
        Music snd = musicTracks[screen.ordinal()];
        if (snd != null) {
        	// Music.stop also rewinds, so the next onScreenEnter plays from the start.
        	snd.stop();        	
        }
    }

    @Override
    public final void onScreenTransition(Screen screen, float relativeVolume) {
        // Only the volume changes here; the track is neither started nor stopped.
        Music snd = musicTracks[screen.ordinal()];
        if (snd != null) {
        	// Scales the global music volume, e.g. relative 0.5 at music volume 0.8 gives 0.4.
        	snd.setVolume(options.musicVolume * relativeVolume);
        }
    }

    /**
     * This is the same object onPlay and onUpdate read, so setVolumes on it takes effect at the
     * next play or update.
     */
    @Override
    public final VolumeBase getVolume() {
        return options;
    }
}
