/*
 * Option list of menu music volumes that labels each value with its getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class MusicOption extends OptionList<MusicVolume>
{
	MusicOption(String header, MusicVolume... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((MusicVolume)value).getLabel();
	}
}
