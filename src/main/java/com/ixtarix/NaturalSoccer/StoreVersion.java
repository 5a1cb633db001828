/*
 * Player-store formats; index is written as the file's first byte and read back through values().
 */
package com.ixtarix.NaturalSoccer;

public enum StoreVersion {
  EMPTY(0, 0),
  LEGACY(1, 209),
  CURRENT(3, 211);

  public final int index = ordinal();
  public final int headerSize, recordSize;
  StoreVersion(int headerSize, int recordSize) {
    this.headerSize = headerSize;
    this.recordSize = recordSize;
  }
}
