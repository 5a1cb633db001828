/*
 * Option list of virtual joystick modes that labels each value with the enum constant's name.
 */
package com.ixtarix.NaturalSoccer;

final class JoystickOption extends OptionList<VirtualJoystickMode>
{
	JoystickOption(String header, VirtualJoystickMode... opts)
	{
		super(header, opts);
	}

	@Override
	public String labelFor(Object value)
	{
		return ((VirtualJoystickMode)value).name();
	}
}
