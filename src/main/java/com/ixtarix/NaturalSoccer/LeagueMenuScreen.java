/*
 * Builds the league menu: two circle labels, one to continue a league and one to start a new one,
 * set in a staggered group inside a table that fills its parent. Each label gets a
 * MenuOptionClickListener with its position, 0 or 1, which picks the target screen. handleEvent
 * puts the title, table, rows and pad actions onto the stage passed to it.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class LeagueMenuScreen extends DialogScreen {
    private Table table;

    /**
     * Creates the league menu screen.
     */
    public LeagueMenuScreen(final MainMenuScreen menu) {
        super(menu);
        final OptionsStage stage = menu.getStage();
        final StaggeredLayoutGroup options = new StaggeredLayoutGroup();
        int i = 0;
        for (final String s : new String[]{"CONTINUE\nEXISTING LEAGUE", "START\nNEW LEAGUE"}) {
            final CircleLabel label = new CircleLabel(s, stage.getSkin());
            options.addActor(label);
            this.rows.add(label);
            label.addListener(new MenuOptionClickListener(i, menu));
            ++i;
        }
        (this.table = new Table(stage.getSkin())).setFillParent(true);
        this.table.add(options).expand().fill();
    }

    @Override
    public final void handleEvent(final OptionsStage stage, final Object data) {
        stage.setTitle("LEAGUE");
        stage.setButton(PadButton.B, this.closeAction);
        stage.setScrollContent(this.table);
        stage.setItems(this.rows);
        // The A select action is bound only when isGameRunning returns false.
        if (!this.isGameRunning()) {
            stage.setButton(PadButton.A, this.selectAction);
        }
        stage.setButton(PadButton.B, this.closeAction);
    }


}
