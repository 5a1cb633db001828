/*
 * Option list over country codes whose labels come from the translation table instead of enum
 * names.
 */
package com.ixtarix.NaturalSoccer;

final
class CountrySelector extends OptionList {

    CountrySelector(String select, CountryCode... players) {
        super(select, players);
    }

    @Override
    public String labelFor(Object name) {
        // Any item that is not a CountryCode fails with a ClassCastException here.
        return com.ixtarix.soccer.i18n.T.enumValue((CountryCode)name);
    }
}
