package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Value;

/** A value that is constant.
 * @see Value */
public final class ConstantValue extends Value {
	private float value;

	/** Creates a value that is constant. */
	public ConstantValue (float value) {
		this.value = value;
	}

	public final float getValue () {
		return value;
	}

	/**
	 * The cell is ignored, so this value works with or without a cell.
	 */
	@Override
	public final float get (Actor context) {
		return value;
	}
}
