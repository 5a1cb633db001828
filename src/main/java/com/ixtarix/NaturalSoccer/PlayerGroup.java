package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled group of {@link DatabaseEntry} records that share the same category
 * and shirt number.
 * {@link #toString()} returns the label so the group can be shown directly in a list UI.
 */
public final class PlayerGroup {
    /** Entries in this group. */
    public final List<DatabaseEntry> players = new ArrayList<>(33);
    
    private String label;
    
    /**
     * @param label display label of the group.
     */
    public PlayerGroup(String label) {
        super();
        // Database passes an ordinal built from shirt number plus one. toString returns it for
        // list display.
        this.label = label;
    }
    
    @Override
    public final String toString() {
        return label;
    }
}
