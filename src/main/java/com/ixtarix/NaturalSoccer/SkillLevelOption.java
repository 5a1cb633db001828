/*
 * Option list of human-versus-human skill levels that labels each value with its getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class SkillLevelOption extends OptionList<HumanVsHumanLevel>
{
	SkillLevelOption(String header, HumanVsHumanLevel... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((HumanVsHumanLevel)value).getLabel();
	}
}
