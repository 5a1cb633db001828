package com.ixtarix.NaturalSoccer;

/**
 * Supplies a new Player3 for each away-side entry request.
 */
final class AwayTeamFactory extends RecordWithEntries<Player3> {
    @Override
    public final Player3 getEntry() {
        return new Player3();
    }
}
