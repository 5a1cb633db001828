/*
 * Builds a scrolling table of every league round, each with a cyan match-day header and one row
 * per fixture, then fills in the known scores and scrolls to the last played day. buildTable must
 * run before handleEvent, because handleEvent reads the table and the day and score label arrays
 * that buildTable creates. Both methods walk the rounds and fixtures in the same order, so the
 * k-th fixture overall owns score slots 2k and 2k+1.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Align;

import java.util.List;

public final class FixturesScreen extends DialogScreen {
    private Table table;
    private Label[] dayLabels;
    private Label[] scoreLabels;
    public FixturesScreen(MainMenuScreen owner) {
        super(owner);
        tint = Color.DARK_GRAY;
    }
    public final void buildTable() {
        // Running slot into scoreLabels; it advances by two per fixture, across all rounds.
        int scoreIndex = 0;
        League state = owner.matchState;
        OptionsStage stage = owner.getStage();
        table = new Table(stage.getSkin());
        table.pad(8);
        Skin skin = stage.getSkin();
        table.defaults().space(8.0F, 16.0F, 8.0F, 16.0F).fillX().right();
        List<Matchday> list = state.schedule.getRounds();
        dayLabels = new Label[list.size()];
        // Two score labels per fixture, across all rounds: 380 matches give 760 slots.
        scoreLabels = new Label[state.rules.totalMatches() << 1];
        int dayIndex = 0;
        for(Matchday round : list) {
            // Match day header, centered across all five columns
            Label label = new Label("Match Day " + (round.index + 1), skin, "default");
            label.setColor(Color.CYAN);
            label.setAlignment(Align.center);
            Cell cell = table.add(label);
            cell.colspan(5);
            cell.fillX().spaceTop(new Value.Fixed(32.0F));
            table.row();
            dayLabels[dayIndex++] = label;
            // Fixtures
            for(Fixture fixture : round.entries) {
                LeagueTeam home = fixture.homeTeam;
                LeagueTeam away = fixture.awayTeam;
                // Teams whose home flag is set get the skin's highlight style; the others use the
                // default style.
                Label homeName = new Label(home.name, skin, home.home ? "highlight" : "default");
                // Right-aligned, so the home name sits against its score.
                homeName.setAlignment(Align.right);
                Label awayName = new Label(away.name, skin, away.home ? "highlight" : "default");
                // Scores
                Label home1 = new Label("-", skin, "default");
                home1.setAlignment(Align.center);
                home1.setColor(Color.YELLOW);
                Label away1 = new Label("-", skin, "default");
                away1.setAlignment(Align.center);
                away1.setColor(Color.YELLOW);
                scoreLabels[scoreIndex++] = home1;
                scoreLabels[scoreIndex++] = away1;
                // Layout
                table.add(homeName).fillX().expandX().uniformX();
                table.add(home1).fillX();
                table.add(new Label(" : ", skin, "default"));
                table.add(away1).fillX();
                table.add(awayName).fillX().expandX().uniformX();
                table.row();
            }

        }
        table.layout();
    }
    @Override public final void handleEvent(OptionsStage stage, Object userData) {
        Label keepVisible = null;
        OptionsStage stage1 = owner.getStage();
        stage1.setTitle("FIXTURES");
        stage1.setButton(PadButton.B, backAction);
        League state = owner.matchState;
        // The round before currentRound is taken as the last played one. When currentRound is 0 or
        // less there is no such round and so no scroll target.
        final Matchday round = state.currentRound-1 >= 0
                ? state.schedule.getRounds().get(state.currentRound-1)
                        : null;
        if(round != null) {
            // Relies on a round's index matching its position in the schedule list, because
            // buildTable stores the headers in list order.
            keepVisible = dayLabels[round.index];
        }
        // Fill in the results that are known so far
        int index = 0;
        for(Matchday round2 : state.schedule.getRounds()) {
            for(Fixture fixture : round2.entries) {
                if(fixture.hasResult()) {
                    scoreLabels[index++].setText("" + fixture.result.first.value);
                    scoreLabels[index++].setText("" + fixture.result.second.value);
                } else {
                    // Unplayed fixtures skip their two slots, so later fixtures stay lined up with
                    // the labels built in buildTable.
                    index += 2;
                }
            }
        }
        // Layout has to happen before the label position is read below.
        stage.setScrollContent(table);
        stage.layoutContent();
        // Scroll so that the last played match day is visible
        if(keepVisible != null) {
            Vector2 labelPos = new Vector2(0, 0);
            keepVisible.localToAscendantCoordinates(stage1.getContentGroup(), labelPos);
            // In scene2d, y grows upward, but scroll Y grows downward from the top. For example,
            // content height 2000, header y 1500 and header height 20 give scrollY 480, which puts
            // the header at the top.
            stage1.getScrollPane().setScrollY(stage1.getContentGroup().getHeight() - labelPos.y - keepVisible.getHeight());
        }
    }
}
