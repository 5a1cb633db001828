package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.ui.Value;

/** A value that varies depending on the cell's actor it is applied to. */
abstract public class CellOnlyValue extends Value {
	/** @throws UnsupportedOperationException Always. */
	public float getValue () {
		// Callers must use the overload that takes a cell.
		throw new UnsupportedOperationException("This value can only be used for a cell property.");
	}
}
