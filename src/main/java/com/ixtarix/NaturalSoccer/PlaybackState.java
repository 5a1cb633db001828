/*
 * Playback modes for the replay: paused, playing, fast forward and rewind.
 */
package com.ixtarix.NaturalSoccer;

public enum PlaybackState {
	PAUSE,
	PLAY,
	FAST_FORWARD,
	REWIND;
}
