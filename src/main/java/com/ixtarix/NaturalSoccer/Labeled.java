package com.ixtarix.NaturalSoccer;

/**
 * Anything that supplies its display text through getLabel.
 */
public interface Labeled
{
	String getLabel();
}
