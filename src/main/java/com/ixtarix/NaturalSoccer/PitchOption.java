/*
 * Option list of pitch profiles that labels each value with the profile's getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class PitchOption extends OptionList<PitchProfile>
{
	PitchOption(String header, PitchProfile... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		PitchProfile profile = (PitchProfile)value;
		return profile.getLabel();
	}
}
