/*
 * The four pad buttons; OptionsStage creates exactly one footer button for each of them.
 */
package com.ixtarix.NaturalSoccer;

public enum PadButton
{
	A, B, X, Y
}
