package com.ixtarix.NaturalSoccer;

/**
 * Pairs the team factories as endpoints: fromFactory is home and toFactory is away, so argument
 * order sets the sides.
 */
final class FriendlyFixture extends Endpoints<RecordWithEntries<Player3>> {
    private RecordWithEntries<Player3> fromFactory;
    private RecordWithEntries<Player3> toFactory;

    public FriendlyFixture(RecordWithEntries<Player3> fromFactory, RecordWithEntries<Player3> toFactory) {
        this.fromFactory = fromFactory;
        this.toFactory = toFactory;
    }

    @Override
    public final RecordWithEntries<Player3> home() {
        return fromFactory;
    }

    @Override
    public final RecordWithEntries<Player3> away() {
        return toFactory;
    }
}
