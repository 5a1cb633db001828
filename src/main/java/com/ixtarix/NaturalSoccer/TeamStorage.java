/*
 * Stores league teams in one file: a version byte, then fixed-size records found at version.code
 * plus index times version.offset. For a non-empty file, the constructor reads every record into
 * teamsById; for an empty one, it writes the default version byte. create writes all players to
 * the PlayerStore first, so each team record can refer to them by index, then appends one record
 * per squad.
 */
package com.ixtarix.NaturalSoccer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class TeamStorage extends DataRecordFile {

	private final Map<Integer, LeagueTeam> teamsById = new HashMap<Integer, LeagueTeam>();

	private static TeamFileVersion defaultVersion = TeamFileVersion.SECOND;

	private TeamFileVersion version;

	private int teamCount;

	public TeamStorage(File file, PlayerStore index) throws IOException {
		super(new RandomAccessFile(file, "rw"));

		// A non-empty file starts with a version byte, followed by fixed-size records. The byte is
		// read as an index into TeamFileVersion.values(), but it is written as defaultVersion.index, so the
		// two must agree.
		if (this.file.length() != 0L) {
			this.file.seek(0L);
			version = TeamFileVersion.values()[this.file.readByte()];
			// Counts only whole records after the header; a header plus three records gives 3.
			teamCount = (int) ((this.file.length() - version.code) / version.offset);
			loadTeams(index);
		} else {
			version = defaultVersion;
			this.file.writeByte(defaultVersion.index);
		}
	}

	public static TeamStorage create(File file, PlayerStore playerDb, Collection<RecordWithEntries<PlayerProfile>> squads, int userTeambyID) throws IOException {
		TeamStorage tdb = new TeamStorage(file, playerDb);

		// Room for 32 players per squad, so 20 squads start at capacity 640.
		Map<Integer, TeamRef> refs = new HashMap<Integer, TeamRef>(squads.size() << 5);
		for (RecordWithEntries<PlayerProfile> squad : squads) {
			for (PlayerProfile member : squad.entries) {
				int id = member.slot;
				TeamRef ref = new TeamRef(member);
				playerDb.writePlayer(ref);
				refs.put(id, ref);
			}
		}

		for (RecordWithEntries<PlayerProfile> squad : squads) {
			LeagueTeam team = new LeagueTeam(squad);
			if (squad.entryId == userTeambyID) {
				team.home = true;
			}
			for (PlayerProfile member : squad.entries) {
				team.entries.add(refs.get(member.slot));
			}
			// Ids are handed out in write order, continuing from the teams already in the file.
			team.entryId = tdb.teamCount++;
			tdb.teamsById.put(team.entryId, team);
			tdb.writeRecord(team);

			// A flag word with bit 0 set for the user's team, as readTeam expects.
			tdb.file.writeInt(team.home ? 1 : 0);
			tdb.writeIndexList(team);

			// Forced to disk after each team.
			tdb.file.getFD().sync();
		}

		return tdb;
	}

	private LeagueTeam readTeam(LeagueTeam result, int index, PlayerStore index2) {
		try {
			readRecord(result, index);

			int options = file.readInt();
			result.home = (options & 1) != 0;

			// After the record come the flag word, one member-count byte and that many
			// unsigned-short player indexes, each resolved through the PlayerStore.
			int memberCount = file.readByte();
			result.entries.clear();
			for (int i = 0; i < memberCount; ++i) {
				result.entries.add(index2.readPlayer(new TeamRef(), file.readUnsignedShort()));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return result;
	}

	@Override
	protected final void seekRecord(int index) throws IOException {
		file.seek(version.code + (version.offset * index));
	}

	private void loadTeams(PlayerStore index) {
		for (int i = 0; i < teamCount; ++i) {
			LeagueTeam entry = new LeagueTeam();
			readTeam(entry, i, index);
			teamsById.put(entry.entryId, entry);
		}
	}

	public final Collection<LeagueTeam> getTeams() {
		// A live view of the map, in HashMap order rather than file order.
		return teamsById.values();
	}
}
