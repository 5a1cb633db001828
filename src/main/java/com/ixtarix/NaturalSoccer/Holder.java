/*
 * Wraps one mutable reference to a MainMenuScreen, replaceable through its public field.
 */
package com.ixtarix.NaturalSoccer;

public final class Holder {

	
	public MainMenuScreen target;
	
	public Holder(MainMenuScreen l) {
		this.target=l;
	}
}
