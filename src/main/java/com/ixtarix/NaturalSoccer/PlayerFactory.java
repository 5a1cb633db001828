package com.ixtarix.NaturalSoccer;

/**
 * Each getEntry call returns a new PlayerProfile.
 */
final class PlayerFactory extends RecordWithEntries<PlayerProfile> {
    @Override
    public final PlayerProfile getEntry() {
        return new PlayerProfile();
    }
}
