/*
 * Parses the bundled team and player files with ByteBuffer's big-endian reads at fixed offsets,
 * giving tests their own list of teams with kits, country, division, strength and squads. The
 * constructor reads both files whole and walks the team records. For each squad entry it seeks
 * straight into the player file, so players are loaded only through the teams that list them. team
 * and names then search that list, with read and string as the shared low-level helpers.
 */
package com.ixtarix.NaturalSoccer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundled database files (src/main/assets/database) read byte by byte, apart from the game's own
 * reading code, as the expected side of the tests: teams of 302 bytes and players of 211 bytes after
 * a 3-byte header.
 */
final class RawDatabase {
	static final class TeamRecord {
		String name;
		int country, division, strength;
		/**
		 * Five ints each, read from consecutive 4-byte fields.
		 */
		final int[] homeKit = new int[5], awayKit = new int[5];
		final List<PlayerRecord> squad = new ArrayList<>();
	}

	static final class PlayerRecord {
		String shortName;
		int position;
		final byte[] skills = new byte[8];
	}

	final List<TeamRecord> teams = new ArrayList<>();

	RawDatabase() {
		ByteBuffer teamFile = ByteBuffer.wrap(read("database/teams"));
		ByteBuffer playerFile = ByteBuffer.wrap(read("database/players"));
		// Records start after the 3-byte header and step by the 302-byte record size; a file with
		// nothing past the header gives no teams.
		for (int at = 3; at < teamFile.limit(); at += 302) {
			TeamRecord team = new TeamRecord();
			// The name is 64 two-byte chars, the first 128 bytes of the record, which is why the
			// country follows at offset 128.
			team.name = string(teamFile, at, 64);
			// & 0xFFFF reads the short as unsigned.
			team.country = teamFile.getShort(at + 128) & 0xFFFF;
			for (int i = 0; i < 5; i++) {
				team.homeKit[i] = teamFile.getInt(at + 130 + 4 * i);
				team.awayKit[i] = teamFile.getInt(at + 150 + 4 * i);
			}
			// Division and strength are single signed bytes.
			team.division = teamFile.get(at + 171);
			team.strength = teamFile.get(at + 172);
			// The byte at 237 holds the squad size, read again on each turn; the player indices
			// follow as 2-byte values from 238.
			for (int i = 0; i < teamFile.get(at + 237); i++) {
				// Player record n starts after the same 3-byte header, at 3 + 211 n: index 2 is at
				// byte 425.
				int p = 3 + 211 * (teamFile.getShort(at + 238 + 2 * i) & 0xFFFF);
				PlayerRecord player = new PlayerRecord();
				// The short name is 32 chars from byte 128 of the player record; the position is
				// unsigned at 194, and eight skill bytes from 203 are kept signed.
				player.shortName = string(playerFile, p + 128, 32);
				player.position = playerFile.get(p + 194) & 0xFF;
				for (int k = 0; k < 8; k++) player.skills[k] = playerFile.get(p + 203 + k);
				team.squad.add(player);
			}
			teams.add(team);
		}
	}

	TeamRecord team(String name) {
		for (TeamRecord team : teams) if (team.name.equals(name)) return team;
		// An unknown name fails the test instead of returning null.
		throw new AssertionError("no team " + name);
	}

	/** The names of the teams of one country's division, in file order. */
	List<String> names(int country, int division) {
		List<String> names = new ArrayList<>();
		for (TeamRecord team : teams) if (team.country == country && team.division == division) names.add(team.name);
		return names;
	}

	static byte[] read(String asset) {
		try {
			// The path is relative to the working directory, so src/main/assets resolves only from
			// the module root.
			return Files.readAllBytes(Paths.get("src/main/assets", asset));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static String string(ByteBuffer buffer, int at, int chars) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < chars; i++) {
			// Two bytes per char; a zero char ends the text early, and otherwise it stops after
			// chars characters.
			char c = buffer.getChar(at + 2 * i);
			if (c == 0) break;
			text.append(c);
		}
		return text.toString();
	}
}
