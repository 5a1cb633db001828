package com.ixtarix.NaturalSoccer;

/** Saved reference to a team from the database */
public final class TeamHolder {
    /**
     * Null until assigned; nothing here keeps it filled.
     */
    public DatabaseEntry team;
}
