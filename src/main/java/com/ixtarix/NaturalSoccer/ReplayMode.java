/*
 * Replay modes: ReplayBuffer seeks by time in NORMAL and steps slot by slot in REPLAY_2_MOVIE.
 */
package com.ixtarix.NaturalSoccer;

public enum ReplayMode {
	NORMAL,
	REPLAY_2_MOVIE
}
