/*
 * Opens a database file for reading and writing. An empty file gets a version header written;
 * otherwise the version byte is read, the record count is derived from the file length and every
 * record is loaded. loadEntries fills two indexes together: one by entryId and one by category,
 * then shirt number. readEntries re-reads an owning record on demand and follows its stored player
 * references through a PlayerStore. seekRecord places record n after the version's header in steps
 * of its record size.
 */
package com.ixtarix.NaturalSoccer;

import com.ixtarix.soccer.i18n.T;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A database file of {@link DatabaseEntry} records. On load, the records are
 * registered by id and grouped by category and shirt number.
 */
public class Database extends DataRecordFile {
    // ============================================================
    // Fields
    // ============================================================
    private static boolean assertionsDisabled = !Database.class.desiredAssertionStatus();
    public static final FileVersion DEFAULT_VERSION;
    private final Map<Integer, DatabaseEntry> entriesById = new HashMap<>();
    /**
     * LinkedHashMap keeps categories in the order they were first met while loading.
     */
    private final Map<CountryCode, Map<Byte, PlayerGroup>> groupsByCategory = new LinkedHashMap<>();
    private FileVersion version;
    /** Total number of records. */
    private int entryCount;

    static {
        DEFAULT_VERSION = FileVersion.FULL;
    }

    // ============================================================
    // Constructor
    // ============================================================
    public Database(File file) throws IOException {
        super(new RandomAccessFile(file, "rw"));
        // A new file gets the version byte and, for FULL, a zero short: 3 bytes, matching FULL's
        // header size. entryCount stays 0 and nothing is loaded.
        if(this.file.length() == 0L) { // File exists but empty: initiate structure
            version = DEFAULT_VERSION;
            this.file.writeByte(DEFAULT_VERSION.versionNumber);
            FileFormat format = version.format;
            switch(version) {
                case FULL:
                    this.file.writeShort((short)0);
                default:
                    break;
            }
        } else { // File exists and is non-empty: read metaheader etc.
            this.file.seek(0L);
            // The version byte is used as an ordinal, which matches how FileVersion sets
            // versionNumber.
            version = FileVersion.values()[this.file.readByte()];
            FileFormat format = version.format;
            // With FULL, the header is 3 and a record is 302 bytes, so a 607-byte file holds (607
            // − 3) / 302 = 2 records.
            entryCount = (int)((this.file.length() - (long)version.headerSize) / (long)version.recordSize);
            // Safety
            if(!assertionsDisabled && entryCount * version.recordSize + version.headerSize != this.file.length()) {
                throw new AssertionError();
            }
            loadEntries();
        }
    }

    /** Fills {@code ownerRecord.entries} from the references stored on disk. */
    public final <T extends PlayerProfile> RecordWithEntries<T> readEntries(RecordWithEntries<T> ownerRecord, int n, PlayerStore store) {
        try {
            readRecord(ownerRecord, n);
            // readRecord leaves the file pointer right after the fixed fields, where the reference
            // count is stored. Clearing first keeps repeated reads from piling up entries.
            int count = this.file.readByte();
            ownerRecord.entries.clear();

            for(int i = 0; i < count; ++i) { // for each player ..
                // Each reference is an unsigned short slot. getEntry supplies the instance the
                // player is read into.
                ownerRecord.entries.add(store.readPlayer(ownerRecord.getEntry(), this.file.readUnsignedShort()));
            }

            return ownerRecord;
        } catch(IOException ex) {
            // I/O failures are rethrown unchecked, so callers get no IOException to handle.
            throw new RuntimeException(ex);
        }
    }

    // ============================================================
    // File I/O
    // ============================================================

    @Override
    protected final void seekRecord(int n) throws IOException {
        // Example: record 2 in a FULL file starts at 3 + 2 × 302 = 607.
        this.file.seek(version.headerSize + n * version.recordSize);
    }

    /** Walks every record, registering it by id and by category/shirt-number group. */
    private void loadEntries() throws IOException {
        for(int i = 0; i < entryCount; ++i) { // for each record..
            DatabaseEntry entry = new DatabaseEntry();
            readRecord(entry, i);
            entriesById.put(entry.entryId, entry);
            Map<Byte, PlayerGroup> bucket = groupsByCategory.get(entry.category);

            if(bucket == null) {
                bucket = new HashMap<>();
                groupsByCategory.put(entry.category, bucket);
            }

            PlayerGroup group = bucket.get(entry.shirtNumber);

            if(group == null) {
                // One group per shirt number within a category. Its label is the ordinal of
                // shirtNumber + 1.
                group = new PlayerGroup(T.ordinal(entry.shirtNumber + 1));
                bucket.put(Byte.valueOf(entry.shirtNumber), group);
            }

            group.players.add(entry);
        }
    }

    public final Set<CountryCode> getCategories() {
        return groupsByCategory.keySet();
    }

    public final Collection<PlayerGroup> getGroups(CountryCode countryCode) {
        // The category must be one seen while loading; otherwise the map lookup gives null and
        // this throws a NullPointerException.
        return groupsByCategory.get(countryCode).values();
    }

    public final PlayerGroup getGroup(final CountryCode countryCode, final byte shirt) {
        return groupsByCategory.get(countryCode).get(shirt);
    }

    public final Collection<DatabaseEntry> getAllEntries() {
        // Returns the map's live values view, in HashMap order rather than record order.
        return entriesById.values();
    }
}
