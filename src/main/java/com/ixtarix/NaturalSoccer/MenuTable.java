/*
 * A top-left-aligned table of option rows with set spacing that also keeps a list of the rows
 * added.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class MenuTable extends Table {
	private final List<OptionsRow> items = new ArrayList<>();
	private OptionsStage theme;

	public MenuTable(OptionsStage style) {
		this.theme = style;

		// setup defaults
		Drawable defaultDraw = style.getSkin().getDrawable("optionsButton");
		// Padding scales with screen density at 0.15 cm vertically and twice that horizontally; at
		// 40 px/cm that is 6 px top and bottom and 12 px left and right.
		float cellHt = Gdx.graphics.getPpcX() * 0.15f;
		defaultDraw.setLeftWidth(cellHt * 2.0f);
		defaultDraw.setRightWidth(cellHt * 2.0f);
		defaultDraw.setTopHeight(cellHt);
		defaultDraw.setBottomHeight(cellHt);

		// apply defaults
		left().top();
		defaults().space(16.0f, 8.0f, 16.0f, 8.0f);
	}

	public final <T> OptionsRow<T> addItem(OptionList<T> option) {
		return addEntry(new OptionsRow<T>(theme, option));
	}

	/**
	 * The row places itself in this table and is then recorded in items.
	 */
	public final <T> OptionsRow<T> addEntry(OptionsRow<T> row) {
		row.addTo(this);
		items.add(row);
		return row;
	}
}
