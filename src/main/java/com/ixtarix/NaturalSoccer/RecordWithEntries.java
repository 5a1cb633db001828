package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;
import java.util.List;

/** A record that owns a list of entries. */
public abstract class RecordWithEntries<T extends PlayerProfile> extends DatabaseEntry {
    /**
     * readEntries clears and refills this list, and writeIndexList stores at most 32 of it.
     */
    public List<T> entries = new ArrayList<>(32);

    /** Returns an entry instance to read a referenced entry into. */
    public abstract T getEntry();
}
