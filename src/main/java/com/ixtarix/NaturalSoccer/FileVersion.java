/*
 * Describes each database file layout: its version byte equals its ordinal, along with its header
 * size and its record size in bytes.
 */
package com.ixtarix.NaturalSoccer;

public enum FileVersion {
    EMPTY(FileFormat.STANDARD, 0, 0),
    COMPACT(FileFormat.STANDARD, 1, 65),
    FULL(FileFormat.STANDARD, 3, 65);
    
    public final int versionNumber;
    public final FileFormat format;
    public final int headerSize;
    public final int recordSize;
    
    FileVersion(final FileFormat format, final int headerSize, final int extraSize) {
        this.versionNumber = this.ordinal();
        this.format = format;
        this.headerSize = headerSize;
        // Records are 237 bytes plus the extra size, so COMPACT and FULL use 302.
        this.recordSize = extraSize + 237;
    }
}
