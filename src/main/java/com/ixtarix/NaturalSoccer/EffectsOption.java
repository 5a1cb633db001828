/*
 * Option list of effects volumes that labels each value with its getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class EffectsOption extends OptionList<EffectsVolume>
{
	EffectsOption(String header, EffectsVolume... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((EffectsVolume)value).getLabel();
	}
}
