/*
 * Option list of goalie levels that labels each value by passing it to T.enumValue, not getLabel.
 */
package com.ixtarix.NaturalSoccer;

import com.ixtarix.soccer.i18n.T;

final class GoalieLevelOption extends OptionList<GoalieLevel>
{
	GoalieLevelOption(String header, GoalieLevel... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return T.enumValue((GoalieLevel)value);
	}
}
