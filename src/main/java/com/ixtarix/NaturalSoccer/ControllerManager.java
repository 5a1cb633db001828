/*
 * Keeps the game's gamepad inputs in step with the connected controllers, capped at
 * GameConfig.paletteSize. initialize builds the first set and registers this object as a listener.
 * After that, connected and disconnected keep the device-to-input map current and replace inputs
 * with a read-only view of its values. initialize must run before update, getInputs,
 * hasSingleController or applyMappings, since inputs is null until then.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public final class ControllerManager extends ControllerAdapter {

	private static final ControllerManager instance = new ControllerManager();

	public static ControllerManager getInstance() {
		return instance;
	}

	private Collection<Gamepad> inputs;

	/**
	 * An identity map, so each device object is its own key whatever its equals method says.
	 */
	private Map<Controller, Gamepad> controllersByDevice = new IdentityHashMap<Controller, Gamepad>();

	public final void initialize() {
		Array<Controller> controllers = Controllers.getControllers();
		inputs = new ArrayList<Gamepad>(GameConfig.paletteSize);
		controllersByDevice.clear();

		// Gamepads are registered only off Android, or when GameConfig.onOuya is set, and at
		// most paletteSize of them.
		if (GameConfig.onOuya || Gdx.app.getType() != Application.ApplicationType.Android) {
			int count = 0;
			for (Controller d : controllers) {
				if (count != GameConfig.paletteSize) {
					GamepadInput input = new GamepadInput(count, d);
					controllersByDevice.put(d, input);
					inputs.add(input);
					++count;
				} else {
					break;
				}
			}
		}

		inputs = Collections.unmodifiableCollection(inputs);
		Controllers.addListener(this);
	}

	public final Collection<Gamepad> getInputs() {
		return inputs;
	}

	public final void update(float elapsed) {
		for (Gamepad p : inputs) {
			p.update(elapsed);
		}
	}

	@Override
	public final void connected(Controller d) {
		super.connected(d);
		if (controllersByDevice.size() < GameConfig.paletteSize) {
			// Numbers the new input by the lowest number no other input has.
			boolean[] used = new boolean[GameConfig.paletteSize];
			for (Gamepad input : controllersByDevice.values()) used[input.playerId] = true;
			// With inputs numbered 0 and 2, the loop stops at 1. The size check above leaves at
			// least one free number, so the loop always stops inside the array.
			int number = 0;
			while (used[number]) ++number;
			controllersByDevice.put(d, new GamepadInput(number, d));
			// From here on, inputs is a live view of the map, not the list that initialize built.
			inputs = Collections.unmodifiableCollection(controllersByDevice.values());
		}
	}

	@Override
	public final void disconnected(Controller d) {
		super.disconnected(d);
		controllersByDevice.remove(d);
		inputs = Collections.unmodifiableCollection(controllersByDevice.values());
	}

	// Always reports false; the input count is queried but not used.
	public final boolean hasControllers() {
		inputs.size();
		return false;
	}

	public final boolean hasSingleController() {
		return inputs.size() == 1;
	}

	public static void applyMappings(ControllerMappings profile) {
		for (Gamepad input : instance.inputs) {
			// Each input looks up its profile by its own name; what an unknown name gets is
			// decided by getOrDefault.
			input.loadBindings(profile.getOrDefault(input.getName()));
		}
	}

}
