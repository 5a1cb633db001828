package com.ixtarix.NaturalSoccer;

/**
 * Slot number, saved time and round of one save slot.
 */
public final class ChampionshipInfo {

	public final int index;

	public final long timestamp;

	public final int round;

	public ChampionshipInfo(int index, long time, int round) {
		this.index = index;
		this.timestamp = time;
		this.round = round;
	}

}
