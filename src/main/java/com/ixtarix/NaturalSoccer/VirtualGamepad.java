package com.ixtarix.NaturalSoccer;

import java.util.Arrays;

/** Gamepad whose buttons and stick are set from touch controls. */
public final class VirtualGamepad extends Gamepad {

  private float magnitude;

  private final Vec3 stick = new Vec3();

  /** Indexed by {@link ActionType#ordinal()}. */
  private boolean[] pressed = new boolean[ActionType.values().length];

  protected VirtualGamepad() {
    super(0);
  }

  @Override
  public void updateState() {
    // A key that is RESET stays so while held and becomes UP on release. A press seen in only one
    // update goes from PRESSED to RELEASED.
    for (int i = 0; i < actions.length; i++) {
      if (pressed[i]) {
        if (keyStates[i] == KeyState.UP) {
          keyStates[i] = KeyState.PRESSED;
          pressTimes[i] = time;
        } else if (keyStates[i] != KeyState.RESET) {
          keyStates[i] = KeyState.DOWN;
        }
      } else {
        if (keyStates[i] == KeyState.DOWN || keyStates[i] == KeyState.PRESSED) {
          keyStates[i] = KeyState.RELEASED;
        } else {
          keyStates[i] = KeyState.UP;
        }
      }
    }
  }

  @Override
  public void computeVector(MatchCamera camera, Vec3 direction) {
    copyStickTo(direction);
    camera.rotate(direction);
  }

  @Override
  public boolean isStickCentered() {
    return magnitude == 0;
  }

  @Override
  public boolean isJustPressed(ActionType action) {
    return keyStates[action.ordinal()] == KeyState.PRESSED;
  }

  @Override
  public boolean isDown(ActionType action) {
    return keyStates[action.ordinal()].active;
  }

  @Override
  public float getReleaseDuration(ActionType action) {
    // NaN unless the key was released in this update.
    float heldFor = Float.NaN;
    int index = action.ordinal();
    if (keyStates[index] == KeyState.RELEASED) {
      heldFor = time - pressTimes[index];
    }
    return heldFor;
  }

  @Override
  public float getReleaseDurationClamped(ActionType action, float atLeast) {
    // Capped at atLeast; while held it reports atLeast once reached, and NaN before.
    float heldFor = Float.NaN;
    int index = action.ordinal();
    if (keyStates[index] == KeyState.RELEASED) {
      heldFor = Math.min(time - pressTimes[index], atLeast);
    } else if (keyStates[index] == KeyState.DOWN && (time - pressTimes[index] >= atLeast)) {
      heldFor = atLeast;
    }
    return heldFor;
  }

  public void setPressed(ActionType action, boolean pressed) {
    this.pressed[action.ordinal()] = pressed;
  }

  @Override
  public void resetStates() {
    super.resetStates();
    // pressed is still null while the super constructor calls this.
    if (pressed != null) {
      Arrays.fill(pressed, false);
    }
  }

  @Override
  public void copyStickTo(Vec3 vector) {
    vector.copyFrom(stick);
    vector.z = 0;
  }

  @Override
  public float getStickMagnitude() {
    return magnitude;
  }

  /** Normalizes stick to unit.
   *
   * @param x relative offset from the stick's center
   * @param y relative offset from the stick's center */

  public void setStick(float x, float y) {
    stick.set2D(x, y).clampToUnit();
    float magnitudeSquared = stick.lengthSquared2D();
    final double joystickRadiusSquared = 0.7 * 0.7;
    // Anything past 0.7 of the unit radius counts as full deflection: 0.5 gives 0.5, 0.75 gives 1.
    if (magnitudeSquared > joystickRadiusSquared) {
      if (magnitudeSquared != 1) {
        // Normalize
        stick.normalize2D();
      }
      magnitude = 1;
    } else {
      magnitude = (float) Math.sqrt(magnitudeSquared);
    }
  }

  @Override
  public void resetButton(ActionType action) {
    // RESET keeps a held key from turning DOWN again until it is released.
    keyStates[action.ordinal()] = KeyState.RESET;
  }
}
