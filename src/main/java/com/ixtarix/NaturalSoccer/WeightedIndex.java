/*
 * Both fields are set once in the constructor and never change.
 */
package com.ixtarix.NaturalSoccer;

/** A frame index chosen once the animation progress reaches its threshold. */
public final class WeightedIndex {
	public final int value;
	public final float threshold;

	public WeightedIndex(int value, float threshold) {
		this.value = value;
		this.threshold = threshold;
	}
}
