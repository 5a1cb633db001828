/*
 * A deferred task: when run, it clears the hub owner's screen and starts the fixture's match,
 * passing the hub along.
 */
package com.ixtarix.NaturalSoccer;

final class StartLeagueMatchRunnable implements Runnable {

	private LeagueHubScreen owner;
	private final Fixture fixture;

	StartLeagueMatchRunnable(final LeagueHubScreen owner, final Fixture fixture) {
		this.owner = owner;
		this.fixture = fixture;
	}

	@Override
	public final void run() {
		// The screen is cleared before startMatch runs; the league menu is passed on to startMatch.
		owner.owner.clearScreen();
		owner.owner.game.startMatch(fixture, owner);
	}

}
