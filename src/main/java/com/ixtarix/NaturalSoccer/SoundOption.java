/*
 * Option list of master volume settings that labels each value with its getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class SoundOption extends OptionList<MasterVolume>
{
	SoundOption(String header, MasterVolume... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((MasterVolume)value).getLabel();
	}
}
