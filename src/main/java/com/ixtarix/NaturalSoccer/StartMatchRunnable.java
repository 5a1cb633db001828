/*
 * Runs once the menu fade-out finishes. It clears the current screen, then starts a friendly match
 * built from the home and away profile factories and passes the team-select step, a StateListener,
 * along with it.
 */
package com.ixtarix.NaturalSoccer;

final class StartMatchRunnable implements Runnable {
    private final RecordWithEntries homeFactory;
    private final RecordWithEntries awayFactory;
    private TeamSelectStep owner;

    StartMatchRunnable(TeamSelectStep owner, RecordWithEntries<PlayerProfile> homeFactory, RecordWithEntries<PlayerProfile> awayFactory) {
        this.owner = owner;
        this.homeFactory = homeFactory;
        this.awayFactory = awayFactory;
    }

    @Override
    public final void run() {
        owner.context.clearScreen();
        owner.context.game.startMatch(new FriendlyFixture(this.homeFactory, this.awayFactory), owner);

    }
}
