package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import java.util.Arrays;

/** Manages zones on screen which are considered virtual gamepad areas (for touch control devices).
 * Used for touch controls as well as indicating where touch controls should be drawn. */
public final class TouchControls implements InputProcessor {

  /**
   * When true, the stick origin is fixed by layout; when false, it is placed where the stick touch
   * starts.
   */
  private boolean floatingStick = true;

  private Vec3 stickOrigin = new Vec3();

  /** Last touch location and the pointer being tracked. {@link Float#NaN} components if no
   * pointer is active. */
  private Vec3 touchPosition;
  private int touchPointer = -1;

  /** Last touch time in nano seconds. */
  private long lastTouchTime;

  private ActionType[] buttonIds = new ActionType[] {
      ActionType.PASS, ActionType.SHOOT, ActionType.CHIP_OR_SLIDING_TACKLE,
  };

  /**
   * Indexed by ordinal; only PASS, SHOOT, CHIP_OR_SLIDING_TACKLE and START get a center, so the
   * others stay null.
   */
  private Vec3[] buttonCenters = new Vec3[ActionType.values().length];
  /**
   * -1 means no pointer holds that button.
   */
  private int[] buttonPointers = new int[ActionType.values().length];
  /** The pointer of the finger that moves the virtual joystick stick. */
  private int stickPointer = -1;
  /** Size of the buttons; half of it is the touch radius of a button. */
  private float buttonSize;
  private float buttonRadiusSq;
  private float stickMargin;  // left and bottom margin of the stick base
  /** Typical size of controls in pixels. */
  private float scale;
  /** Gamepad that receives button and stick input, or null. */
  public final VirtualGamepad gamepad;

  public TouchControls(VirtualGamepad gamepad) {
    this.gamepad = gamepad;
    for (ActionType actionId : buttonIds) {
      buttonCenters[actionId.ordinal()] = new Vec3();
    }
    buttonCenters[ActionType.START.ordinal()] = new Vec3();
    touchPosition = new Vec3(Float.NaN, Float.NaN, Float.NaN);
    resetPointers();
  }

  @Override
  public boolean keyDown(int keycode) {
    return false;
  }

  @Override
  public boolean keyUp(int keycode) {
    return false;
  }

  @Override
  public boolean keyTyped(char character) {
    return false;
  }

  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    boolean handled = false;
    if (gamepad != null) {
      int i = 0;
      // The first button hit wins; i is the index into buttonCenters.
      for (Vec3 v : buttonCenters) {
        if (isInButton(v, screenX, screenY)) {
          gamepad.setPressed(Gamepad.actions[i], true);
          buttonPointers[i] = pointer;
          handled = true;
          break;
        }
        i++;
      }
      // Move movement/aiming stick if no button was pushed (and pointer is in left screen half).
      if (!handled && screenX < Gdx.graphics.getWidth() / 2) {
        if (floatingStick) {
          // Take the stick if the touch is within the stick area.
          if (isInStickArea(screenX, screenY)) {
            stickPointer = pointer;
            moveStick(screenX - stickOrigin.x, screenY - stickOrigin.y);
          }
        } else if (stickPointer == -1) {
          // Place the stick origin where the touch starts.
          stickOrigin.x = screenX;
          stickOrigin.y = screenY;
          stickPointer = pointer;
        } else if (isInStickArea(screenX, screenY)) {
          moveStick(screenX - stickOrigin.x, screenY - stickOrigin.y);
        }
      }
    }
    // Only one touch is tracked. A new touch takes over when none is tracked or the tracked one
    // started more than a second (1e9 ns) ago.
    if (touchPointer == -1 || System.nanoTime() - lastTouchTime > 1000000000) {
      lastTouchTime = System.nanoTime();
      touchPointer = pointer;
      touchPosition.set2D(screenX, screenY);
    }
    return true;
  }

  /**
   * @param x delta coordinates relative to the origin of the joystick
   * @param y delta coordinates relative to the origin of the joystick
   * */

  private void moveStick(float x, float y) {
    // One control size of drag equals a stick value of 1.
    gamepad.setStick(x / scale, y / scale);
  }

  private boolean isInButton(Vec3 buttonCenter, int screenX, int screenY) {
    Vec3 touch = VectorPool.acquireXY(screenX, screenY);
    // A button's touch radius is buttonSize / 2.
    return buttonCenter != null && buttonCenter.distanceSquared2D(touch) <= buttonRadiusSq;
  }

  private boolean isInStickArea(int screenX, int screenY) {
    // A square of side stickMargin + 2 * scale in the bottom-left corner; screen y grows downward.
    return screenX < stickMargin + scale * 2 &&
      screenY > Gdx.graphics.getHeight() - (stickMargin + scale * 2);
  }

  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button) {
    if (gamepad != null) {
      // A pointer holds either the stick or a single button.
      if (pointer != stickPointer) {
        for (ActionType actionId : Gamepad.actions) {
          if (pointer == buttonPointers[actionId.ordinal()]) {
            gamepad.setPressed(actionId, false);
            buttonPointers[actionId.ordinal()] = -1;
            break;
          }
        }
      } else {
        stickPointer = -1;
        gamepad.setStick(0, 0);
      }
    }
    if (touchPointer == pointer) {
      touchPointer = -1;
      touchPosition.set(Float.NaN, Float.NaN, Float.NaN);
    }
    return false;
  }

  @Override
  public boolean touchDragged(int screenX, int screenY, int pointer) {
    if (gamepad != null) {
      if (pointer != stickPointer) {
        for (ActionType actionId : Gamepad.actions) {
          if (pointer == buttonPointers[actionId.ordinal()]) {
            // Remove press if outside button
            if (!isInButton(buttonCenters[actionId.ordinal()], screenX, screenY)) {
              gamepad.setPressed(actionId, false);
              buttonPointers[actionId.ordinal()] = -1;
            }
            break;
          }
        }
      } else {
        moveStick(screenX - stickOrigin.x, screenY - stickOrigin.y);
      }
    }
    return false;
  }

  @Override
  public boolean mouseMoved(int screenX, int screenY) {
    return false;
  }

  @Override
  public boolean scrolled(float amountX, float amountY) {
    return false;
  }

  public float getScale() {
    return scale;
  }

  public Vec3 getStickOrigin() {
    return stickOrigin;
  }

  public Vec3[] getButtonCenters() {
    return buttonCenters;
  }
  public float getButtonSize() {
    return buttonSize;
  }

  public void layout(float scale, boolean floatingStick) {
    this.floatingStick = floatingStick;
    // Compute size of player control buttons.
    this.scale = Gdx.graphics.getPpcX() * scale;
    // Make it smaller.
    this.scale *= 0.7;
    stickMargin = this.scale / 2;
    if (this.floatingStick) {
      stickOrigin.x = this.scale + stickMargin;
      stickOrigin.y = Gdx.graphics.getHeight() - this.scale - stickMargin;
    }
    buttonSize = this.scale * 1.3f;
    buttonRadiusSq = ((buttonSize / 2) * (buttonSize / 2));

    // shoot button
    float buttonOffset = buttonSize * 2;
    buttonCenters[ActionType.SHOOT.ordinal()].set2D(
        Gdx.graphics.getWidth() - buttonOffset,
        Gdx.graphics.getHeight() - buttonSize / 2);

    // chip button
    buttonCenters[ActionType.CHIP_OR_SLIDING_TACKLE.ordinal()].set2D(
        Gdx.graphics.getWidth() - buttonSize / 2,
        Gdx.graphics.getHeight() - buttonOffset);

    // Pass button position, derived from the midpoint of the shoot and chip buttons and the
    //  screen corner.
    Vec3 direction = VectorPool.acquireCopy(buttonCenters[ActionType.SHOOT.ordinal()]);
    direction.add(buttonCenters[ActionType.CHIP_OR_SLIDING_TACKLE.ordinal()]).scale2D(0.5f);
    Vec3 corner = VectorPool.acquireXY(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    Vec3.difference(direction, direction, corner).setLength(buttonOffset);
    buttonCenters[ActionType.PASS.ordinal()].copyFrom2D(
      direction.add(corner));

    // Shift the buttons up and left by a quarter of their size.
    buttonOffset = buttonSize / 4;
    for (ActionType buttonId : buttonIds) {
      buttonCenters[buttonId.ordinal()].translate2D(-buttonOffset, -buttonOffset);
    }
    buttonCenters[ActionType.START.ordinal()].set2D(
        buttonSize / 2 + 1.1f * buttonOffset,
        1.1f * buttonOffset + buttonSize / 2);
    // Any button or stick held before the new layout is forgotten.
    resetPointers();
  }

  private void resetPointers() {
    Arrays.fill(buttonPointers, -1);
    touchPointer = -1;
    stickPointer = -1;
  }

  /** Returns true if and only if a floating joystick is used or if the stick is in use. */
  public boolean isActive() {
    return floatingStick || stickPointer != -1;
  }
}
