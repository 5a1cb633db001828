/*
 * All fields start at 1, so every level is full until setVolumes first runs.
 */
package com.ixtarix.NaturalSoccer;

/**
 * The live mixer state: the three option values (master, effects, music; each 0..1) and the
 * levels derived from them. setVolumes stores the values, recomputes the levels and calls the
 * updateVolume hook, which subclasses override to push the new levels to playing sounds.
 */
public class VolumeBase {
	public float master = 1;
	public float effects = 1;
	public float music = 1;
	/** Level of effects and crowd: master times effects. */
	public float soundVolume = 1;
	/** Level of music tracks: master times music. */
	public float musicVolume = 1;

	public final void setVolumes(float master, float effects, float music) {
		this.master = master;
		this.effects = effects;
		this.music = music;
		// Values are stored as given with no range check; e.g. master 0.5 and effects 0.6 give
		// soundVolume 0.3.
		this.soundVolume = master * effects;
		this.musicVolume = master * music;
		// Called last, so an override sees all five fields already updated.
		updateVolume();
	}

	/** Called after every setVolumes; the base class has nothing to update. */
	protected void updateVolume() {
	}
}
