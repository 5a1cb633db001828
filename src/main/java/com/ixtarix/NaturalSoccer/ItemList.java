/*
 * Holds the given array itself; it is neither copied nor sorted here.
 */
package com.ixtarix.NaturalSoccer;

/** A lookup table of frame indices, in ascending order of threshold. */
public final class ItemList {
	public final WeightedIndex[] items;

	public ItemList(WeightedIndex[] items) {
		this.items = items;
	}
}
