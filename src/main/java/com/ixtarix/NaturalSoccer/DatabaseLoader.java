package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Copies the bundled database files where they are missing and returns
 * the {@link GameDatabase} that reads them.
 */
final class DatabaseLoader implements Callable {
	private MainMenuScreen context;
	private final FileHandle teamsFile;
	private final FileHandle playersFile;
	
	DatabaseLoader(MainMenuScreen context, FileHandle teamsFile, FileHandle playersFile) {
		super();
		this.context = context;
		this.teamsFile = teamsFile;
		this.playersFile = playersFile;
	}
	
	@Override
	public final Object call() {
		// Outdated files go first, so the existence checks below put fresh bundled copies in their
		// place.
		context.deleteOutdatedFiles(teamsFile, playersFile);
		
		if(!teamsFile.exists()) { // There is no saved game yet?
			Gdx.files.internal("database/teams").copyTo(teamsFile);
		}
		
		if(!playersFile.exists()) {
			Gdx.files.internal("database/players").copyTo(playersFile);
		}
		
		// By this point each file either was kept or was just copied from the bundled database.
		return new GameDatabase(new File(teamsFile.path()), new File(playersFile.path()));
	}
}
