/*
 * Reads and removes championship save slots kept under a "championships" folder in the base
 * directory, one numbered subfolder per slot. loadChampionships returns five entries, where
 * position i is slot i. A slot with no info file, or one that fails to read, gives null.
 * championshipDir gives the folder that deleteChampionship empties and then removes.
 */
package com.ixtarix.NaturalSoccer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ChampionshipStorage {

	private final File baseDir;

	public ChampionshipStorage(File dir) {
		baseDir = dir;
	}

	public final List<ChampionshipInfo> loadChampionships() {
		File root = new File(baseDir, "championships");

		List<ChampionshipInfo> games = new ArrayList<>(5);

		for (int i = 0; i < 5; i++) {
			File file = new File(root, i + "/info");
			if (file.exists()) {
				try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
					// The leading byte is read and dropped; only the time and round that follow
					// are kept.
					in.readByte();
					long time = in.readLong();
					int round = in.readInt();

					games.add(new ChampionshipInfo(i, time, round));
				} catch (IOException e) {
					Tracker.getInstance().getActive();
					games.add(null);
				}
			} else {
				games.add(null);
			}
		}

		return games;
	}

	public final File championshipDir(int index) {
		File result = new File(baseDir, "championships/" + index);
		return result;
	}

	public final void deleteChampionship(int index) throws IOException {
		File dir = championshipDir(index);

		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				file.delete();
			}
			if (!dir.delete()) {
				throw new IOException("Could not delete existing save game.");
			}
		}
	}

}
