/*
 * Reads and writes career save files in one directory: a binary results file of fixture scores, an
 * info file with a timestamp and a round number, and a UTF-8 JSON settings file. loadResults
 * replays the stored scores into the league and returns how many whole rounds they cover.
 */
package com.ixtarix.NaturalSoccer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

public final class SaveManager {
  public final MatchEngine game;
  public final League career;
  public final File dir;

  public SaveManager (MatchEngine game, League career, File dir) {
    this.game = game;
    this.career = career;
    this.dir = dir;
  }

  public final int loadResults() throws IOException {
    File file = new File(dir, "results");
    if (file.canRead()) {
      Map<Short,Scoreline> reports = new HashMap<>();
      int lastFixture = 0;
      try (DataInputStream stream = new DataInputStream(new BufferedInputStream(
          new FileInputStream(file)))) {
        while (stream.available() > 0) {
          // Each record is three shorts: the fixture index, then the two values passed to
          // Scoreline. A truncated record throws EOFException out of this method.
          short fixtureIndex = stream.readShort();
          lastFixture = Math.max(fixtureIndex, lastFixture);
          Scoreline report = new Scoreline(stream.readShort(), stream.readShort());
          // For a repeated fixture, the later record replaces the earlier one and a warning is
          // printed.
          if (reports.put(fixtureIndex, report) != null) {
            System.err.println("Warning: report already exists for fixture #" + fixtureIndex);
          }
        }
      }

      // This iterates in HashMap order, so results are not applied in fixture order.
      for (Map.Entry<Short,Scoreline> entry : reports.entrySet()) {
        Fixture fixture = career.schedule.fixtures.get(entry.getKey());
        Scoreline report = entry.getValue();
        career.applyResult(fixture, report, false);
      }
      // Counts whole rounds up to the highest fixture seen: fixture 24 with 10 matches per round
      // gives 25 / 10 = 2.
      return (lastFixture + 1) / career.rules.matchesPerRound();
    }
    return 0;
  }

  public final void saveInfo() throws IOException {
    File file = new File(dir, "info");
    DataOutputStream stream = new DataOutputStream(new BufferedOutputStream(
        new FileOutputStream(file, false)));
    stream.writeByte(1);
    stream.writeLong(System.currentTimeMillis());
    // After the final round, the total round count is stored in place of the current matchday
    // index.
    stream.writeInt(career.isFinalRound() ?
        career.rules.totalRounds() : career.getCurrentMatchday().index);
    stream.close();
  }

  public final void saveSettings() throws IOException {
    File file = new File(dir, "settings");
    OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF8");
    try {
      game.pendingPass.toJson(career.settings, writer);
    } catch (Exception e) {
      throw new IOException(e);
    } finally {
      writer.close();
    }
  }
}
