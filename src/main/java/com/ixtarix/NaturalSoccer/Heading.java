package com.ixtarix.NaturalSoccer;

public final class Heading {
	/**
	 * NaN marks no heading; test with Float.isNaN, since NaN never equals itself.
	 */
	public float angle = Float.NaN;
	public final MatchEngine engine;
	
	public Heading(MatchEngine engine) {
		this.engine = engine;
	}
}
