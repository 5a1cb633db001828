/*
 * Stores player profiles as fixed-size records in a random-access file after a version header. On
 * a non-empty file the constructor reads the version byte and derives the record count from the
 * file length; on an empty file it writes the header for the default version. readPlayer and
 * writePlayer seek to headerSize + recordSize × slot and must keep the same field order.
 * writePlayer always appends at the next slot.
 */
package com.ixtarix.NaturalSoccer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PlayerStore extends RecordFile {
  public final static StoreVersion defaultVersion = StoreVersion.CURRENT;
  private StoreVersion version;
  private int recordCount;

  public PlayerStore(File file) throws IOException {
    super(new RandomAccessFile(file, "rw"));
    if (this.file.length() != 0) {
      // Read mode, check for extra bytes.
      this.file.seek(0);
      version = StoreVersion.values()[this.file.readByte()];
      // A CURRENT file of 425 bytes gives (425 − 3) / 211 = 2 records. With assertions enabled, a
      // non-LEGACY file must hold an exact number of whole records.
      recordCount = (int)((this.file.length() - version.headerSize) / version.recordSize);
      assert version == StoreVersion.LEGACY ||
          recordCount * version.recordSize + version.headerSize == this.file.length();
    } else {
      version = defaultVersion;
      // For CURRENT the header is this byte plus a short, 3 bytes in all, matching its headerSize.
      this.file.writeByte(defaultVersion.index);
      switch (version) {
        case CURRENT:
          this.file.writeShort(1);
          break;
        default: break;
      }
      recordCount = 0;
    }
  }

  public final <T extends PlayerProfile> T readPlayer(T dst, int playerNumber) throws IOException {
    dst.slot = playerNumber;
    seekRecord(playerNumber);
    dst.firstName = readString(32);
    dst.lastName = readString(32);
    dst.shortName = readString(32);
    // Enums are stored by ordinal, so reordering the CountryCode or Position constants changes
    // what existing files decode to.
    dst.nationality = CountryCode.values()[file.readUnsignedShort()];
    dst.position = Position.values()[file.readUnsignedByte()];
    dst.rating = file.readInt();
    dst.value = file.readInt();
    dst.skills.finishing = file.readByte();
    dst.skills.passing = file.readByte();
    dst.skills.stamina = file.readByte();
    dst.skills.agility = file.readByte();
    dst.skills.aggression = file.readByte();
    dst.skills.strength = file.readByte();
    dst.skills.pace = file.readByte();
    dst.skills.tackling = file.readByte();
    return dst;
  }

  private void seekRecord(int playerNumber) throws IOException {
    file.seek(version.headerSize + version.recordSize * playerNumber);
  }

  public final void writePlayer(PlayerProfile dst) throws IOException {
    // Any previous slot is overwritten, so writing a profile that is already stored adds a second
    // record.
    dst.slot = recordCount++;
    seekRecord(dst.slot);
    writeString(dst.firstName, 32);
    writeString(dst.lastName, 32);
    writeString(dst.shortName, 32);
    file.writeShort(dst.nationality.ordinal());
    file.writeByte(dst.position.ordinal());
    file.writeInt(dst.rating);
    file.writeInt(dst.value);
    file.writeByte(dst.skills.finishing);
    file.writeByte(dst.skills.passing);
    file.writeByte(dst.skills.stamina);
    file.writeByte(dst.skills.agility);
    file.writeByte(dst.skills.aggression);
    file.writeByte(dst.skills.strength);
    file.writeByte(dst.skills.pace);
    file.writeByte(dst.skills.tackling);
  }
}
