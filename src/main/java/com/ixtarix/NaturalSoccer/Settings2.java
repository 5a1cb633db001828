package com.ixtarix.NaturalSoccer;

public final class Settings2 {
	public Settings2() {
		new FixedIntervalTimer(110);
	}
}
