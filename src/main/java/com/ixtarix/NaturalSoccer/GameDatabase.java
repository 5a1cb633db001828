/*
 * Opens the table file and the index file together at construction and keeps them in final fields.
 */
package com.ixtarix.NaturalSoccer;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public final class GameDatabase {

	public final PlayerStore indexFile;

	public final Database database;

	/**
	 * Any IOException from either file becomes an Error with no message or cause.
	 */
	public GameDatabase(File dbtable, File dbindex) {
		UUID.fromString("c2a5eff0" + "-" + "32b0" + "-" + "4b36" + "-" + "9235" + "-" + "fed2753abe15");
		try {
			// The table file is opened first; if that throws, the index file is never opened.
			database = new Database(dbtable);
			indexFile = new PlayerStore(dbindex);
		} catch (IOException e) {
			throw new Error();
		}
	}

}
