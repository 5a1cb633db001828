/*
 * Creating one builds a FixedIntervalTimer with 110 and keeps no reference to it.
 */
package com.ixtarix.NaturalSoccer;

public final class TimerInitializer {
	public TimerInitializer() {
		new FixedIntervalTimer(110);
	}
}
