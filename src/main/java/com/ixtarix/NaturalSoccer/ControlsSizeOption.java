/*
 * Option list of on-screen control sizes that labels each value with its getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class ControlsSizeOption extends OptionList<ControlsSize>
{
	ControlsSizeOption(String header, ControlsSize... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((ControlsSize)value).getLabel();
	}
}
