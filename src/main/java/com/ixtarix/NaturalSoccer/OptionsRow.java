/*
 * One menu row for picking a value, made of a previous arrow, a title label, an options box and a
 * next arrow, which addTo places into a MenuTable. The row is not itself a cell of the table: it
 * borrows stage, parent and position from the title label. It counts as focused when the stage's
 * keyboard focus is the row object. Arrow clicks, left and right keys, and the setters all act on
 * the options box, which holds the list and the selected index.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ixtarix.soccer.libgdx.management.ui.verticalmenu.OptionsBox;

import java.util.Collection;

public class OptionsRow<T> extends LabeledWidget {
    /**
     * Set only through setRowDisabled. While it is true, ArrowKeyListener ignores keys and
     * RowTitleLabel draws at 0.3 alpha.
     */
    boolean disabled;
    private Button prevButton;
    private Actor titleLabel;
    OptionsBox<T> optionsBox;
    private Button nextButton;

    public OptionsRow(final OptionsStage stage, final OptionList<T> options) {
        super(stage);
        this.prevButton = this.createArrowButton(" « ", true);
        this.prevButton.addListener(new PrevArrowListener(this));
        stage.getSkin().get("menu", Label.LabelStyle.class);
        // The three trailing spaces keep the title apart from the option text that sits in the
        // next cell.
        this.titleLabel = new RowTitleLabel(this, new StringBuilder(String.valueOf(options.title)).append("   ").toString(), stage.getSkin(), "menu");
        this.titleLabel.addListener(new SelectCurrentListener(this));
        final OptionsBox optionsBox = new OptionsBoxView<T>(this, options, this.stage.getSkin());
        optionsBox.style.fontColor = Color.BLACK;
        optionsBox.addListener(new ForwardingChangeListener(this));
        this.optionsBox = optionsBox;
        (this.nextButton = this.createArrowButton(" » ", false)).addListener(new NextArrowListener(this));
        // The stage fires key events at the focused actor, so this listener runs when the row
        // holds keyboard focus.
        this.addListener(new ArrowKeyListener(this));
    }

    private Button createArrowButton(final String text, final boolean b) {
        final TextButton.TextButtonStyle get = this.stage.getSkin().get(TextButton.TextButtonStyle.class);
        final TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(get);
        // Only the up drawable is replaced on the copied style, so both arrows share the
        // optionsButton background and the skin's default style keeps its own.
        style.up = this.stage.getSkin().getDrawable("optionsButton");
        return new ArrowButton(this, text, style, b);
    }

    /**
     * Subclasses return true for options the arrows should treat as unreachable. ArrowButton asks
     * this only about the first and last option when deciding whether to dim.
     */
    protected boolean isItemSkipped(final T t) {
        return false;
    }

    /**
     * Adds three cells and ends the menu row: the previous arrow, a nested table in which the
     * title and box share the width, and the next arrow.
     */
    public final void addTo(final MenuTable menuTable) {
        menuTable.add(this.prevButton).fill();
        final Table table = new Table(this.stage.getSkin());
        table.defaults().fillX().expandX();
        table.add(this.titleLabel);
        table.add(this.optionsBox);
        menuTable.add(table).fillX();
        // The row itself is no child of the table, but events fired on it (keys while it has
        // focus) bubble up through the table to the stage's key listener.
        setParent(table);
        menuTable.add(this.nextButton).fill();
        menuTable.row();
    }

    @Override
    public void setVisible(final boolean visible) {
        super.setVisible(visible);
        this.prevButton.setVisible(visible);
        this.nextButton.setVisible(visible);
        this.titleLabel.setVisible(visible);
        this.optionsBox.setVisible(visible);
    }

    @Override
    public Stage getStage() {
        // Null until addTo has put the title label on a stage; hasFocus dereferences this result,
        // so it needs the row added first.
        return this.titleLabel.getStage();
    }

    @Override
    public Group getParent() {
        return this.titleLabel.getParent();
    }

    public final boolean hasFocus() {
        return this.getStage().getKeyboardFocus() == this;
    }

    /** Positions are the title label's, so the row converts coordinates as the label does. */
    @Override
    public Vector2 localToParentCoordinates(final Vector2 localCoords) {
        return this.titleLabel.localToParentCoordinates(localCoords);
    }

    @Override
    public float getX() {
        return this.titleLabel.getX();
    }

    @Override
    public float getY() {
        return this.titleLabel.getY();
    }

    @Override
    public final String getHelpText() {
        // The subtitle of the current list, which stays null unless something assigns it.
        return this.optionsBox.items.subtitle;
    }

    public final T getSelected() {
        // Reads the box's fields directly, so the selected index must lie within the current
        // options array, or an ArrayIndexOutOfBoundsException follows.
        return this.optionsBox.items.options[this.optionsBox.selectedIndex];
    }

    public final void setOptions(final OptionList<T> list) {
        this.optionsBox.setItems(list);
    }

    public final void setItems(final Collection<?> collection) {
        // Passes the collection to updatePrefWidth only; setOptions is the call that replaces the
        // list.
        this.optionsBox.updatePrefWidth(collection);
    }

    public final void setSelectedIndex(final int selectedIndex) {
        this.optionsBox.selectIndex(selectedIndex);
    }

    public final void setSelected(final T t) {
        this.optionsBox.selectItem(t);
    }

    public final void setRowDisabled(final boolean disabled) {
        // The arrow buttons draw at 0.3 alpha while disabled, and the flag stops arrow-key
        // handling. This method leaves the options box's own state alone.
        this.disabled = disabled;
        this.nextButton.setDisabled(disabled);
        this.prevButton.setDisabled(disabled);
    }
}
