/*
 * Footer table whose preferred height always equals the options stage header's preferred height,
 * so both bars stay the same height.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

final class MenuFrameTable extends Table
{
	private OptionsStage stage;

	MenuFrameTable(OptionsStage optionsStage)
	{
		super();
		stage = optionsStage;
	}

	@Override
	public float getPrefHeight()
	{
		return stage.header.getPrefHeight();
	}
}
