/*
 * A ten-segment scene2d progress bar. A table of filled icons, one indicator glyph and dim icons
 * is stacked over a label of ten empty icons. setProgress rewrites the filled and dim texts and
 * sets the indicator's alpha. The dim icons are fully transparent, so the empty row shows through
 * behind them.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Segmented progress bar: filled icons, one blinking indicator, then dim icons, all layered over a
 * full row of empty icons.
 */
public final class SegmentedBar extends Stack {
    private IconBuilder filledBuilder;
    private Label filledLabel;
    private Label indicatorLabel;
    private Label dimLabel;
    private IconBuilder dimBuilder;
    private Label emptyLabel;
    private IconBuilder emptyBuilder;
    private int segments;

    public SegmentedBar(Skin skin) {
        this.filledBuilder = new IconBuilder(true, 0);
        // The empty row is filled once in the constructor; the filled and dim builders are
        // rewritten on every setProgress.
        this.emptyBuilder = new IconBuilder(false, 10);
        this.dimBuilder = new IconBuilder(false, 0);
        this.segments = 10;

        emptyBuilder.appendIcons(10);
        (this.filledLabel = new Label(filledBuilder, skin)).setColor(Color.ORANGE);
        (this.emptyLabel = new Label(emptyBuilder, skin)).setColor(Color.BLACK);

        Table table = new Table();
        table.add(filledLabel);
        (this.indicatorLabel = new Label("\ue10b", skin)).setColor(Color.ORANGE);
        table.add(indicatorLabel);
        (this.dimLabel = new Label(dimBuilder, skin)).getColor().a = 0;
        table.add(dimLabel);

        add(table);
        add(emptyLabel);

        // Starts at zero: no filled icons, nine dim ones and a fully transparent indicator.
        setProgress(0);
    }

    public final void setProgress(float progress) {
        // Progress 0.37 with 10 segments gives 3 filled and 6 dim, and the indicator takes the
        // remaining slot.
        int filled = (int) (progress * segments);
        // At progress 1 all 10 are filled and the dim count clamps to 0 instead of going negative.
        int barsDim = Math.max(0, segments - filled - 1);

        // The share of the 100 percent that one segment covers: 10 for ten segments.
        float flashInterval = 100f / (float) segments;
        // Indicator alpha ramps up within each segment: 0.37 gives 37 % 10 = 7, so alpha is 0.7.
        float flashValue = ((int) (progress * 100f) % flashInterval) / flashInterval;
        indicatorLabel.getColor().a = flashValue;

        filledLabel.setText(filledBuilder.appendIcons(filled));
        dimLabel.setText(dimBuilder.appendIcons(barsDim));
    }
}
