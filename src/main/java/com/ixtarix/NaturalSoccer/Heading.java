/*
 * Holds an engine reference and a timer that starts as NaN.
 */
package com.ixtarix.NaturalSoccer;

public final class Heading {
	public float timer = Float.NaN;
	public final MatchEngine body;
	
	public Heading(MatchEngine engine) {
		this.body = engine;
	}
}
