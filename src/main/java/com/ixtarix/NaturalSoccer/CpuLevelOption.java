/*
 * Option list of CPU levels that labels each value by passing it to T.enumValue, not getLabel.
 */
package com.ixtarix.NaturalSoccer;

import com.ixtarix.soccer.i18n.T;

final class CpuLevelOption extends OptionList<CpuLevel>
{
	CpuLevelOption(String header, CpuLevel... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return T.enumValue((CpuLevel)value);
	}
}
