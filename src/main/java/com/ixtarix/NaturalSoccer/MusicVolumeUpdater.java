/*
 * Applies the shared music volume to each loaded SoundManager track, skipping null slots.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.audio.Music;

final class MusicVolumeUpdater extends VolumeBase {

	private SoundManager holder;

	MusicVolumeUpdater(SoundManager audioManager) {
		holder = audioManager;
	}

	@Override
	protected final void updateVolume() {
		for (Music track : holder.musicTracks) {
			if (track != null) {
				track.setVolume(musicVolume);
			}
		}
	}

}
