package com.ixtarix.NaturalSoccer;

/**
 * Supplies a new PlayerProfile for each home-side entry request.
 */
final class HomeTeamFactory extends RecordWithEntries<PlayerProfile> {
    @Override
    public final PlayerProfile getEntry() {
        return new PlayerProfile();
    }
}
