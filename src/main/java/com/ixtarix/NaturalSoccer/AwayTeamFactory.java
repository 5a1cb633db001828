package com.ixtarix.NaturalSoccer;

/**
 * Supplies a new PlayerProfile for each away-side entry request.
 */
final class AwayTeamFactory extends RecordWithEntries<PlayerProfile> {
    @Override
    public final PlayerProfile getEntry() {
        return new PlayerProfile();
    }
}
