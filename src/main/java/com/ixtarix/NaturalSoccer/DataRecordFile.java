/*
 * Reads and writes one DatabaseEntry per fixed-position record on the RandomAccessFile inherited
 * from RecordFile. Subclasses supply seekRecord to turn a record index into a byte offset.
 * readRecord and writeRecord then go through the same fields in the same order, so the two must
 * always change together. writeIndexList appends a count byte and 32 short slots after a record.
 */
package com.ixtarix.NaturalSoccer;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A {@link RecordFile} that reads and writes the {@link DatabaseEntry}
 * fields and the lists of entry references.
 */
public abstract class DataRecordFile extends RecordFile {
    public DataRecordFile(RandomAccessFile file) {
        super(file);
    }
    
    protected final void readRecord(DatabaseEntry entry, int n) throws IOException {
        // The read position must be set before any field is read. entryId comes from the index,
        // not from the file.
        seekRecord(n);
        entry.entryId = n;
        entry.name = readString(64);
        // Category is stored as the enum ordinal in an unsigned short, so reordering CountryCode
        // changes the meaning of existing files.
        entry.category = CountryCode.values()[file.readUnsignedShort()];
        entry.skill = readBox();
        entry.form = readBox();
        entry.roleCode = file.readByte();
        entry.shirtNumber = file.readByte();
        entry.age = file.readByte();
        entry.nationality = readString(32);
    }
    
    private KitColors readBox() throws IOException {
        // Five ints in the same order writeBox writes them.
        return new KitColors(file.readInt(), file.readInt(), file.readInt(), file.readInt(), file.readInt());
    }
    
    private void writeBox(KitColors box) throws IOException {
        file.writeInt(box.primary);
        file.writeInt(box.secondary);
        file.writeInt(box.tertiary);
        file.writeInt(box.accent);
        file.writeInt(box.trim);
    }
    
    public final void writeRecord(DatabaseEntry entry) throws IOException {
        seekRecord(entry.entryId);
        writeString(entry.name, 64);
        file.writeShort(entry.category.ordinal());
        writeBox(entry.skill);
        writeBox(entry.form);
        file.writeByte(entry.roleCode);
        file.writeByte(entry.shirtNumber);
        file.writeByte(entry.age);
        writeString(entry.nationality, 32);
    }
    
    protected final void writeIndexList(RecordWithEntries<? extends PlayerProfile> list) throws IOException {
        // List of player ids
        file.writeByte(list.entries.size());
        
        // Exactly 32 slots are always written, padded with -1, so the list keeps a fixed size of 1
        // + 64 bytes.
        for(int j = 0; j < 32; j++) {
            if(j < list.entries.size()) {
                file.writeShort(list.entries.get(j).slot);
            } else {
                file.writeShort(-1); // -1: unused slot
            }
        }
    }
    
    protected abstract void seekRecord(int n) throws IOException;
}
