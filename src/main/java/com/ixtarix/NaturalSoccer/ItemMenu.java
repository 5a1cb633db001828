package com.ixtarix.NaturalSoccer;

/**
 * Division menu whose values must all be PlayerGroup.
 */
final class ItemMenu extends OptionList {
    // Constructor
    ItemMenu(String title, PlayerGroup... items) {
        super(title, items);
    }
    // User interface
    /** Map object to text label */
    @Override public final String labelFor(Object value) {
        return ((PlayerGroup)value).toString();
    }
}
