package com.ixtarix.NaturalSoccer;

/** A value that is constant.
 * @see LayoutValue */
public final class ConstantValue extends LayoutValue {
	private float value;

	/** Creates a value that is constant. */
	public ConstantValue (float value) {
		this.value = value;
	}

	@Override
	public final float getValue () {
		return value;
	}

	/**
	 * The cell is ignored, so this value works with or without a cell.
	 */
	@Override
	public final float getValue (CellLayout context) {
		return value;
	}
}
