/*
 * Declares a callback for starting and for events carrying Endpoints and a Tally.
 */
package com.ixtarix.NaturalSoccer;

public interface StateListener {
	public abstract void onStart();
	public abstract void onEvent(final Endpoints endpoints, final Tally tally);
}
