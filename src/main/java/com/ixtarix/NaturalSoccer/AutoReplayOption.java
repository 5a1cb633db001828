/*
 * Option list of auto replay modes that labels each value with the enum constant's own name.
 */
package com.ixtarix.NaturalSoccer;

final class AutoReplayOption extends OptionList<AutoReplayMode>
{
	AutoReplayOption(String header, AutoReplayMode... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((AutoReplayMode)value).name();
	}
}
