package com.ixtarix.NaturalSoccer;

/**
 * One record of a database file.
 */
public class DatabaseEntry {
    /** Index of this record in its file. */
    public int entryId;

    public String name;
    public KitColors skill;
    public KitColors form;
    public byte age;

    /** Written with a length of 32. */
    public String nationality;

    public byte shirtNumber;

    public byte roleCode;

    /**
     * Stored on disk as its ordinal in two bytes, so constant order is part of the file format.
     */
    public CountryCode category;

    @Override
    public String toString() {
        return name;
    }
}
