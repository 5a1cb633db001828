package com.ixtarix.NaturalSoccer;

final class StartLeagueMatchRunnable implements Runnable {

	private LeagueHubScreen owner;
	private final Fixture saveGame;

	StartLeagueMatchRunnable(final LeagueHubScreen owner, final Fixture saveGame) {
		this.owner = owner;
		this.saveGame = saveGame;
	}

	@Override
	public final void run() {
		// The screen is cleared before startMatch runs; the league menu is passed on to startMatch.
		owner.owner.clearScreen();
		owner.owner.game.startMatch(saveGame, owner);
	}

}
