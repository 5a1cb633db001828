/*
 * A friendly's fixed pair of team records, returned unchanged by home and away.
 */
package com.ixtarix.NaturalSoccer;

/**
 * Pairs the team factories as endpoints: fromFactory is home and toFactory is away, so argument
 * order sets the sides.
 */
final class FriendlyFixture extends Endpoints<RecordWithEntries<PlayerProfile>> {
    /**
     * Both fields are set only by the constructor and are never reassigned here.
     */
    private RecordWithEntries<PlayerProfile> fromFactory;
    private RecordWithEntries<PlayerProfile> toFactory;

    public FriendlyFixture(RecordWithEntries<PlayerProfile> fromFactory, RecordWithEntries<PlayerProfile> toFactory) {
        this.fromFactory = fromFactory;
        this.toFactory = toFactory;
    }

    @Override
    public final RecordWithEntries<PlayerProfile> home() {
        return fromFactory;
    }

    @Override
    public final RecordWithEntries<PlayerProfile> away() {
        return toFactory;
    }
}
