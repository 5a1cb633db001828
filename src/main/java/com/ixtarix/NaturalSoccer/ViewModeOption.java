/*
 * Option list of pitch views that labels each value with its getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class ViewModeOption extends OptionList<PitchView>
{
	ViewModeOption(String header, PitchView... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((PitchView)value).getLabel();
	}
}
