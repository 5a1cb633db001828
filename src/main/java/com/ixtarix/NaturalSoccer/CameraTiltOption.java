/*
 * Option list of camera tilts that labels each value with that tilt's getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class CameraTiltOption extends OptionList<CameraTilt>
{
	CameraTiltOption(String header, CameraTilt... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((CameraTilt)value).getLabel();
	}
}
