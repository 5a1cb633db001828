/*
 * Shows a three-column table of match statistics: home values on the left, stat names in the
 * middle, away values on the right. The constructor builds the table once and keeps every value
 * label in two maps keyed by stat type, with the null key holding the team-name headers. Each time
 * handleEvent runs, it rewrites the label texts and colors from the engine's two teams and its
 * possession tracker.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.HashMap;
import java.util.Map;

public final class MatchStatsScreen extends DialogScreen {
    private Map<StatType, Label> homeLabels = new HashMap<>();
    private Map<StatType, Label> awayLabels = new HashMap<>();
    private Table table;
    public MatchStatsScreen(MainMenuScreen owner) {
        super(owner);
        tint = Color.DARK_GRAY;
        // Construct table
        Skin skin = owner.getStage().getSkin();
        table = new Table(skin);
        table.pad(8);
        table.defaults().space(8.0F, 16.0F, 8.0F, 16.0F).center();
        // Extra horizontal padding keeps the middle column of stat names apart from the value
        // columns.
        table.columnDefaults(1).pad(0.0F, 32.0F, 0.0F, 32.0F);
        // Header row: team names
        table.add(createHomeLabel(null));
        table.add("");
        table.add(createAwayLabel(null));
        table.row();
        for(StatType key : StatType.values()) {
            table.add(createHomeLabel(key));
            // Underscores in the enum name become spaces, so A_B is shown as "A B".
            table.add(key.name().replaceAll("_", " "));
            table.add(createAwayLabel(key));
            table.row();
        }
    }
    private Label createHomeLabel(StatType key) {
        return getOrCreate(homeLabels, key, owner.getSkin());
    }
    private Label createAwayLabel(StatType key) {
        return getOrCreate(awayLabels, key, owner.getSkin());
    }
    /** Create an empty label and register it under the given key */
    private static Label getOrCreate(Map<StatType, Label> cache, StatType key, Skin skin) {
        // Always creates a fresh label and replaces any earlier entry for the key, so each key
        // holds the label most recently added to the table.
        Label result = new Label("", skin);
        cache.put(key, result);
        return result;
    }
    @Override public final void handleEvent(OptionsStage stage, Object userData) {
        stage.setTitle("MATCH STATISTICS");
        stage.setButton(PadButton.B, backAction);
        // Determine sides
        PlayerAgent engine = owner.game.engine;
        // Slot 0 is treated as home and slot 1 as away.
        Team home = engine.teams.teamList[0];
        Team away = engine.teams.teamList[1];
        MatchStats tracker = engine.possessionTracker;
        SideStats homeStats = tracker.sideFor(home);
        SideStats awayStats = tracker.sideFor(away);
        // Set team labels and information
        homeLabels.get(null).setText(home.tactics.name);
        awayLabels.get(null).setText(away.tactics.name);
        // Set statistic values
        for(StatType key : StatType.values()) {
            // Possession comes from the tracker as a percentage per team, not from the side stats.
            if(key == StatType.POSSESSION) {
                homeLabels.get(key).setText("" + tracker.possessionPercent(home));
                awayLabels.get(key).setText("" + tracker.possessionPercent(away));
                continue;
            }
            homeLabels.get(key).setText("" + homeStats.get(key));
            awayLabels.get(key).setText("" + awayStats.get(key));
        }
        // Set home and away side colors
        Color a = new Color(GdxUtils.cachedColor(home.getFormationIndex()));
        // Adds 0.5 to each channel and libGDX clamps the result to 1, which lightens the formation
        // color. For example, red 0.8 becomes 1.0 and blue 0.2 becomes 0.7.
        a.add(Color.GRAY);
        for(Label label : homeLabels.values()) {
            label.setColor(a);
        }
        Color b = new Color(GdxUtils.cachedColor(away.getFormationIndex()));
        b.add(Color.GRAY);
        for(Label label : awayLabels.values()) {
            label.setColor(b);
        }
        // Layout the table
        stage.setScrollContent(table);
    }
}
