/*
 * Builds the league standings grid each time the screen is shown: one header row, then one row per
 * team in the order the match state's table lists them. Each row has ten cells: position, a
 * colored skill icon, name, played, wins, draws, losses, goals for and against, goal difference
 * and points. The finished grid replaces the base stage's scroll content.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * Shows the league table.
 */
public final class LeagueTableScreen extends DialogScreen {


	public LeagueTableScreen(final MainMenuScreen game) {
		super(game);
		tint = Color.DARK_GRAY;
	}

	@Override
	public final void handleEvent(final OptionsStage stage, final Object data) {
		// Title, button and content all go onto the owner's stage, not the stage passed in.
		final OptionsStage baseStage = owner.getStage();
		baseStage.setTitle("TABLE");
		baseStage.setButton(PadButton.B, backAction);

		final Table table = new Table();
		table.pad(8);

		final Skin skin = baseStage.getSkin();
		table.defaults().space(0, 4, 0, 4).fillX().right();

		table.add(new Label("POS", skin, "header"));
		table.add(new Label(" ", skin, "header"));
		table.add(new Label("TEAM", skin, "header")).expandX();
		table.add(new Label("PL", skin, "header"));
		table.add(new Label("W", skin, "header"));
		table.add(new Label("D", skin, "header"));
		table.add(new Label("L", skin, "header"));
		final Label goals = new Label("F : A", skin, "header");
		goals.setAlignment(Align.center);
		table.add(goals).center();
		table.add(new Label("+/-", skin, "header"));
		table.add(new Label("PTS", skin, "header"));

		table.row();
		// Changed after the header row, so team rows drop the header spacing and use eight-pixel
		// side padding instead.
		Cell cell = table.defaults();
		cell.spaceLeft(0).spaceRight(0);
		cell.spaceTop(0).spaceBottom(0);
		cell.right().pad(0, 8, 0, 8);

		int row = 0;
		for (final LeagueTeam team : owner.matchState.table.teams) {
			String labelStyle;
			// The home team is always highlighted, but row still counts it; for example, rows 0, 1
			// and 2 get default, alternate and default unless one of them is home.
			if (team.home)
				labelStyle = "highlight";
			else if (row % 2 == 0)
				labelStyle = "default";
			else
				labelStyle = "alternate";

			// Pre-increment turns the zero-based count into a one-based position, so the first
			// team shows "1.".
			table.add(new Label((++row) + ".", skin, labelStyle));
			table.add(new ColoredIconStack(skin).applyColors(team.skill));
			table.add(new Label(team.name, skin, labelStyle)).fillX().left();
			table.add(new Label("" + team.tactics.played, skin, labelStyle));
			table.add(new Label("" + team.tactics.wins, skin, labelStyle));
			table.add(new Label("" + team.tactics.draws, skin, labelStyle));
			table.add(new Label("" + team.tactics.losses, skin, labelStyle));
			table.add(new Label(team.tactics.goalsFor + " : " + team.tactics.goalsAgainst, skin, labelStyle)).center();
			table.add(new Label("" + team.tactics.goalDifference(), skin, labelStyle));
			table.add(new Label("" + team.tactics.points, skin, labelStyle));
			table.row();
		}

		baseStage.setScrollContent(table);
	}
}
