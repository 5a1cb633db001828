/*
 * Shared Charset constants; the private constructor keeps the class from being instantiated.
 */
package com.ixtarix.NaturalSoccer;

import java.nio.charset.Charset;

/**
 * The character sets the game encodes and decodes text with.
 */
final class Charsets {
	/** The platform's default charset (UTF-8 on Android). */
	static final Charset DEFAULT = Charset.defaultCharset();

	/**
	 * The lookup by name happens once, at class load.
	 */
	static final Charset UTF_8 = Charset.forName("UTF-8");

	private Charsets() {
	}
}
