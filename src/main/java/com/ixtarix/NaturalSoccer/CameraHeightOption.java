/*
 * Option list of camera heights that labels each value with that height's getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class CameraHeightOption extends OptionList<CameraHeight>
{
	CameraHeightOption(String header, CameraHeight... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((CameraHeight)value).getLabel();
	}
}
