/*
 * Option list of game speeds that labels each value with its getLabel text.
 */
package com.ixtarix.NaturalSoccer;

final class GameSpeedOption extends OptionList<GameSpeed>
{
	GameSpeedOption(String header, GameSpeed... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((GameSpeed)value).getLabel();
	}
}
