package com.ixtarix.NaturalSoccer;

public final class PendingTimestamp {
	/**
	 * NaN means none is set; test with hasTimestamp, since NaN never equals itself.
	 */
	public float timestamp = Float.NaN;
	public MatchEngine game;

	public PendingTimestamp( MatchEngine g) {
		game = g;
	}

	public final boolean hasTimestamp() {
		return !Float.isNaN( timestamp);
	}

	/**
	 * True while the match time (game.ballHeight) is still before the timestamp; with none set
	 * (NaN) it never holds.
	 */
	public final boolean judge() {
		return hasTimestamp() && game.ballHeight < timestamp;
	}

}
