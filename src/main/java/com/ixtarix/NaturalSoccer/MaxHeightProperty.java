package com.ixtarix.NaturalSoccer;

final class MaxHeightProperty extends CellOnlyValue {
	@Override
	public final float getValue(CellLayout cell) {
		if (cell == null) throw new RuntimeException("maxHeight can only be set on a cell property.");
		Object actor = cell.actor;
		// A cell with no actor yields 0 without asking the toolkit.
		return actor == null ? 0 : LayoutToolkit.instance.getMaxHeight(actor);
	}
}
