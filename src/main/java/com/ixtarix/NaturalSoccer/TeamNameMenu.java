package com.ixtarix.NaturalSoccer;

/** Options listing teams by name */
final class TeamNameMenu extends OptionList {
    // Constructor
    TeamNameMenu(String title, DatabaseEntry... items) {
        // All values must be DatabaseEntry; the label is the entry's name field.
        super(title, items);
    }
    // User interface
    /** Map object to text label */
    @Override public final String labelFor(Object value) {
        // Throws ClassCastException for values that are not DatabaseEntry.
        return ((DatabaseEntry)value).name;
    }
}
