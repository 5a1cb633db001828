// Stand-in for gdx-controllers' Android backend, which is not served for gdx-controllers 1.9.13:
// Controllers looks it up by this name. It stands for the console's pads: each input device with a
// gamepad or joystick source is a Controller; the GL view's key and motion events from such a device
// become that Controller's button, axis and d-pad state, and the registered ControllerListeners are
// told. Buttons are Android key codes; axes 0-5 are the left stick, left trigger, right stick and
// right trigger.
package com.badlogic.gdx.controllers.android;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class AndroidControllers implements ControllerManager, View.OnKeyListener, View.OnGenericMotionListener {
	private static final int[] AXES = { MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_Z,
		MotionEvent.AXIS_RZ, MotionEvent.AXIS_RTRIGGER };
	private final IntMap<Pad> pads = new IntMap<Pad>();
	private final Array<Controller> controllers = new Array<Controller>();
	private final Array<ControllerListener> listeners = new Array<ControllerListener>();

	/**
	 * Pads are only ever added. The library's backend keeps checking the input devices and tells
	 * listeners when a pad is disconnected; this stub never removes a pad and never calls
	 * disconnected.
	 */
	public AndroidControllers() {
		for (int id : InputDevice.getDeviceIds()) {
			InputDevice device = InputDevice.getDevice(id);
			if (device != null && isPad(device.getSources())) connect(id, device.getName());
		}
		((AndroidInput) Gdx.input).addKeyListener(this);
		((AndroidInput) Gdx.input).addGenericMotionListener(this);
	}

	private static boolean isPad(int sources) {
		return (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
			|| (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
	}

	private Pad connect(int id, String name) {
		Pad pad = new Pad(name);
		pads.put(id, pad);
		controllers.add(pad);
		for (ControllerListener listener : listeners) listener.connected(pad);
		return pad;
	}

	private Pad padOf(int deviceId, int source) {
		Pad pad = pads.get(deviceId);
		if (pad == null && isPad(source)) {
			InputDevice device = InputDevice.getDevice(deviceId);
			pad = connect(deviceId, device != null ? device.getName() : "Controller " + deviceId);
		}
		return pad;
	}

	/**
	 * Listeners are called at once on the thread that delivers the event, whereas the library's
	 * backend queues events and hands them out on the render thread.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		Pad pad = padOf(event.getDeviceId(), event.getSource());
		if (pad == null || event.getAction() == KeyEvent.ACTION_MULTIPLE) return false;
		boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
		if (pad.buttons.get(keyCode, false) == down) return true;
		pad.buttons.put(keyCode, down);
		for (ControllerListener listener : pad.listenersWithManager()) {
			if (down) listener.buttonDown(pad, keyCode);
			else listener.buttonUp(pad, keyCode);
		}
		return true;
	}

	@Override
	public boolean onGenericMotion(View view, MotionEvent event) {
		Pad pad = padOf(event.getDeviceId(), event.getSource());
		if (pad == null) return false;
		for (int i = 0; i < AXES.length; i++) {
			float value = event.getAxisValue(AXES[i]);
			if (value == pad.axes[i]) continue;
			pad.axes[i] = value;
			for (ControllerListener listener : pad.listenersWithManager()) listener.axisMoved(pad, i, value);
		}
		pad.hatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
		pad.hatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
		return true;
	}

	@Override
	public Array<Controller> getControllers() {
		return controllers;
	}

	@Override
	public void addListener(ControllerListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ControllerListener listener) {
		listeners.removeValue(listener, true);
	}

	@Override
	public Array<ControllerListener> getListeners() {
		return listeners;
	}

	@Override
	public void clearListeners() {
		listeners.clear();
	}

	private class Pad implements Controller {
		final String name;
		final IntMap<Boolean> buttons = new IntMap<Boolean>();
		final float[] axes = new float[AXES.length];
		final Array<ControllerListener> listeners = new Array<ControllerListener>();
		float hatX, hatY;

		Pad(String name) {
			this.name = name;
		}

		Array<ControllerListener> listenersWithManager() {
			Array<ControllerListener> all = new Array<ControllerListener>(listeners);
			all.addAll(AndroidControllers.this.listeners);
			return all;
		}

		@Override
		public boolean getButton(int buttonCode) {
			return buttons.get(buttonCode, false);
		}

		@Override
		public float getAxis(int axisCode) {
			return axisCode >= 0 && axisCode < axes.length ? axes[axisCode] : 0;
		}

		@Override
		public PovDirection getPov(int povCode) {
			if (povCode != 0) return PovDirection.center;
			int x = getButton(KeyEvent.KEYCODE_DPAD_RIGHT) || hatX > 0.5f ? 1 : getButton(KeyEvent.KEYCODE_DPAD_LEFT) || hatX < -0.5f ? -1 : 0;
			int y = getButton(KeyEvent.KEYCODE_DPAD_DOWN) || hatY > 0.5f ? 1 : getButton(KeyEvent.KEYCODE_DPAD_UP) || hatY < -0.5f ? -1 : 0;
			PovDirection[][] directions = { { PovDirection.northWest, PovDirection.west, PovDirection.southWest },
				{ PovDirection.north, PovDirection.center, PovDirection.south },
				{ PovDirection.northEast, PovDirection.east, PovDirection.southEast } };
			return directions[x + 1][y + 1];
		}

		@Override
		public boolean getSliderX(int sliderCode) {
			return false;
		}

		@Override
		public boolean getSliderY(int sliderCode) {
			return false;
		}

		@Override
		public Vector3 getAccelerometer(int accelerometerCode) {
			return Vector3.Zero;
		}

		@Override
		public void setAccelerometerSensitivity(float sensitivity) {
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public void addListener(ControllerListener listener) {
			listeners.add(listener);
		}

		@Override
		public void removeListener(ControllerListener listener) {
			listeners.removeValue(listener, true);
		}
	}
}
