/*
 * Each constant pairs a file format with a code and an offset; index repeats the ordinal, and the
 * constructor shifts every offset by a fixed amount.
 */
package com.ixtarix.NaturalSoccer;

public enum TeamFileVersion {
   FIRST(FileFormat.STANDARD, 0, 0),
   SECOND(FileFormat.STANDARD, 1, 69);

   public final int index = this.ordinal();
   public final FileFormat kind;
   public final int code;
   public final int offset;

   private TeamFileVersion(FileFormat kind, int code, int offset) {
      this.kind = kind;
      this.code = code;
      // Offsets are stored with 237 added: FIRST gets 237 and SECOND gets 306.
      this.offset = offset + 237;
   }
}
