/*
 * Option list of overscan compensation levels that labels each value with its getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class OverscanOption extends OptionList<OverscanCompensation>
{
	OverscanOption(String header, OverscanCompensation... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((OverscanCompensation)value).getLabel();
	}
}
