package com.ixtarix.NaturalSoccer;

/**
 * Each getEntry call returns a new Player3.
 */
final class PlayerFactory extends RecordWithEntries<Player3> {
    @Override
    public final Player3 getEntry() {
        return new Player3();
    }
}
