/*
 * Abstract scene2d widget that keeps the options stage it belongs to and must supply help text.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public abstract class LabeledWidget extends Widget	implements Labeled
{
	protected final OptionsStage stage;

	public LabeledWidget(OptionsStage stage)
	{
		super();
		this.stage = stage;
	}
}
