package com.ixtarix.NaturalSoccer;

/**
 * Supplies a new Player3 for each home-side entry request.
 */
final class HomeTeamFactory extends RecordWithEntries<Player3> {
    @Override
    public final Player3 getEntry() {
        return new Player3();
    }
}
