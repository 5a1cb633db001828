/*
 * Option list of radar sizes that labels each value with its getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class RadarSizeOption extends OptionList<RadarSize>
{
	RadarSizeOption(String header, RadarSize... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((RadarSize)value).getLabel();
	}
}
