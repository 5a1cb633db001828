package com.ixtarix.NaturalSoccer;

/** A value that varies depending on the {@link CellLayout} it is applied to. */
abstract public class CellOnlyValue extends LayoutValue {
	/** @throws UnsupportedOperationException Always. */
	@Override
	public float getValue () {
		// Callers must use the overload that takes a cell.
		throw new UnsupportedOperationException("This value can only be used for a cell property.");
	}
}
