package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;
import java.util.List;

/**
 * Player roster descriptor for a team.
 */
public final class Roster {
	/** The players. */
	public final List<Participant> players = 
			new ArrayList<Participant>(2 * 16 + 1);
}
