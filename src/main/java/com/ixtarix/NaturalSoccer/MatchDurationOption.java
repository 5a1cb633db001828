/*
 * Option list of match durations that labels each value with its getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class MatchDurationOption extends OptionList<MatchDuration>
{
	MatchDurationOption(String header, MatchDuration... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((MatchDuration)value).getLabel();
	}
}
