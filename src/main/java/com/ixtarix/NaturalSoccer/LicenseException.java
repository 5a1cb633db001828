/*
 * Checked exception for license strings that fail to parse, hash or encode.
 */
package com.ixtarix.NaturalSoccer;

public final class LicenseException extends Exception {

	public LicenseException(Throwable e) {
		super(e);
	}

	public LicenseException(String message) {
		super(message);
	}
	
}
