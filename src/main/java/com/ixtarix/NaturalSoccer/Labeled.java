package com.ixtarix.NaturalSoccer;

/**
 * Anything that supplies its help text through getHelpText.
 */
public interface Labeled
{
	String getHelpText();
}
