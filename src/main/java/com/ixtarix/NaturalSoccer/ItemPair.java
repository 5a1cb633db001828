/*
 * Two public fields, both null until other code sets them.
 */
package com.ixtarix.NaturalSoccer;

/** Per-player lookup state: the table in use and the entry last selected from it. */
public final class ItemPair {
	public ItemList list;
	public WeightedIndex selected;
}
