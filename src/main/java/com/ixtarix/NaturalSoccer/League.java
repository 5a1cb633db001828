/*
 * Holds one league season: the teams from TeamStorage, the round-robin fixtures built from them,
 * the standings and the current round. The constructor reads saved results through SaveManager to
 * set currentRound and collects the home-flagged teams as the user's teams. It builds the
 * standings last. applyResult updates both teams' tallies and can append the score to the results
 * file. save closes both backing stores, which are then unusable.
 */
package com.ixtarix.NaturalSoccer;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class League {

	public final Registry<LeagueTeam> observers;

	public List<LeagueTeam> userTeams = new ArrayList<>(8);

	public final Standings table;

	public final Schedule rules;

	public final SaveManager results;

	public final RoundRobin schedule;

	private final TeamStorage teamStorage;

	private final PlayerStore playerStore;

	public final LeagueSettings settings;

	public int currentRound;

	public League(MatchEngine context, File saveDir, TeamStorage dbtable, PlayerStore dbindex, LeagueSettings settings) {
		this.settings = settings;
		results = new SaveManager(context, this, saveDir);

		teamStorage = dbtable;
		playerStore = dbindex;

		this.rules = new Schedule(dbtable.getTeams());
		schedule = RoundRobin.generate(this.rules);

		try {
			// If reading fails, the error is dropped and currentRound stays 0.
			currentRound = results.loadResults();
		} catch (IOException e) {
			Tracker.getInstance().getActive();
		}

		for (LeagueTeam stats : dbtable.getTeams()) {
			if (stats.home) {
				userTeams.add(stats);
			}
		}
		// Wrapped read-only once filled, so the list cannot be changed through this field.
		userTeams = Collections.unmodifiableList(userTeams);

		table = Standings.of(this.rules);
		observers = new Registry<>();
	}

	public final Matchday getCurrentMatchday() {
		return schedule.getRounds().get(currentRound);
	}

	public final void applyResult(Fixture match, Scoreline incidents, boolean save) {
		LeagueTeam home = match.homeTeam;
		LeagueTeam away = match.awayTeam;
		home.tactics.played++;
		away.tactics.played++;
		// first is the home score and second the away score. For 2-1, home gets goalsFor +2 and
		// goalsAgainst +1, then a win and 3 points; away gets a loss.
		int homeGoals = incidents.first.value;
		int awayGoals = incidents.second.value;
		home.tactics.goalsFor += homeGoals;
		home.tactics.goalsAgainst += awayGoals;
		away.tactics.goalsFor += awayGoals;
		away.tactics.goalsAgainst += homeGoals;

		// 3 points for a win, 1 for a draw
		if (homeGoals > awayGoals) {
			home.tactics.wins++;
			home.tactics.points += 3;
			away.tactics.losses++;
		} else if (homeGoals < awayGoals) {
			away.tactics.wins++;
			away.tactics.points += 3;
			home.tactics.losses++;
		} else {
			home.tactics.draws++;
			home.tactics.points += 1;
			away.tactics.draws++;
			away.tactics.points += 1;
		}

		match.result = new Scoreline(homeGoals, awayGoals);

		if (save) {
			try {
				Scoreline result = match.result;
				// Opened in append mode. Each saved match adds six bytes: the fixture index, home
				// goals and away goals, each as a short.
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(results.dir, "results"), true)));
				out.writeShort(match.index);
				out.writeShort(result.first.value);
				out.writeShort(result.second.value);
				out.close();
			} catch (IOException e) {
				Tracker.getInstance().getActive();
			}
		}
	}

	public final boolean isFinalRound() {
		return currentRound == rules.totalRounds();
	}

	public final LeagueTeam getOpponent(LeagueTeam t) {
		for (Fixture match : getCurrentMatchday().entries) {
			if (match.homeTeam == t) {
				return match.awayTeam;
			} else if (match.awayTeam == t) {
				return match.homeTeam;
			}
		}

		// Null when the team has no fixture in the current matchday.
		return null;
	}

	public final void save() {
		teamStorage.close();
		playerStore.close();
	}

}
