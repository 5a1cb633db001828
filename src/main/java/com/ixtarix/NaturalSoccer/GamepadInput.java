/*
 * Turns one game controller into the action and stick state that the game polls from a Gamepad.
 * The constructor picks a button and axis layout for the platform or device, and loadBindings can
 * replace that layout later. updateState must run once per frame before any query method. It
 * advances each action's press state, stamps press times with the inherited clock, and reduces the
 * hat or analog stick to a direction plus a strength; the other methods only read that result.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;

public final class GamepadInput extends Gamepad {
    /**
     * Controller button index per ActionType ordinal; a negative entry leaves the action unbound.
     */
    private int[] buttonCodes = new int[ActionType.values().length];
    /**
     * Direction after the dead zone and clamping: zero when centered, unit length when pushed past
     * 0.7.
     */
    private final Vec3 stick = new Vec3();
    private Controller controller;
    private int stickXAxis;
    private int stickYAxis;
    private boolean stickCentered;
    private float stickStrength;

    public GamepadInput(final int index, final Controller controller) {
        super(index);
        this.controller = controller;
        // Concatenation turns a null name into "null", so the contains check below cannot throw.
        final String name = "" + controller.getName();
        // The Ouya flag wins over plain Android, and the name check applies only off Android; the
        // fallback layout swaps the X and Y axis indexes.
        if (GameConfig.onOuya) {
            this.buttonCodes[ActionType.PASS.ordinal()] = 96;
            this.buttonCodes[ActionType.CHIP.ordinal()] = -99;
            this.buttonCodes[ActionType.CHIP_OR_SLIDING_TACKLE.ordinal()] = 99;
            this.buttonCodes[ActionType.SWITCH_PLAYER.ordinal()] = -1;
            this.buttonCodes[ActionType.SHOOT.ordinal()] = 97;
            this.buttonCodes[ActionType.START.ordinal()] = 100;
            this.stickXAxis = 0;
            this.stickYAxis = 1;
        } else if (Gdx.app.getType() == Application.ApplicationType.Android) {
            this.buttonCodes[ActionType.PASS.ordinal()] = 96;
            this.buttonCodes[ActionType.CHIP.ordinal()] = -97;
            this.buttonCodes[ActionType.CHIP_OR_SLIDING_TACKLE.ordinal()] = 97;
            this.buttonCodes[ActionType.SWITCH_PLAYER.ordinal()] = -1;
            this.buttonCodes[ActionType.SHOOT.ordinal()] = 99;
            this.buttonCodes[ActionType.START.ordinal()] = 98;
            this.stickXAxis = 0;
            this.stickYAxis = 1;
        } else if (name.contains("Thrustmaster")) {
            this.buttonCodes[ActionType.PASS.ordinal()] = 0;
            this.buttonCodes[ActionType.SHOOT.ordinal()] = 2;
            this.buttonCodes[ActionType.CHIP.ordinal()] = -1;
            this.buttonCodes[ActionType.CHIP_OR_SLIDING_TACKLE.ordinal()] = 1;
            this.buttonCodes[ActionType.SWITCH_PLAYER.ordinal()] = -1;
            this.buttonCodes[ActionType.START.ordinal()] = 3;
            this.stickXAxis = 0;
            this.stickYAxis = 1;
        } else {
            this.buttonCodes[ActionType.PASS.ordinal()] = 0;
            this.buttonCodes[ActionType.SHOOT.ordinal()] = 1;
            this.buttonCodes[ActionType.CHIP.ordinal()] = -4;
            this.buttonCodes[ActionType.CHIP_OR_SLIDING_TACKLE.ordinal()] = 2;
            this.buttonCodes[ActionType.SWITCH_PLAYER.ordinal()] = -1;
            this.buttonCodes[ActionType.START.ordinal()] = 3;
            this.stickXAxis = 1;
            this.stickYAxis = 0;
        }
    }

    @Override
    public final void updateState() {
        for (int ordinal = 0; ordinal < actions.length; ++ordinal) {
            final int buttonCode = this.buttonCodes[ordinal];
            // Unbound actions are skipped, so their state never changes here.
            if (buttonCode >= 0) {
                if (this.controller.getButton(buttonCode)) {
                    // UP becomes PRESSED and stamps the press time. Any other held state except
                    // RESET becomes DOWN, so a RESET action stays RESET until the button is let
                    // go.
                    if (this.keyStates[ordinal] == KeyState.UP) {
                        this.keyStates[ordinal] = KeyState.PRESSED;
                        this.pressTimes[ordinal] = this.time;
                    } else if (this.keyStates[ordinal] != KeyState.RESET) {
                        this.keyStates[ordinal] = KeyState.DOWN;
                    }
                } else if (this.keyStates[ordinal] == KeyState.DOWN || this.keyStates[ordinal] == KeyState.PRESSED) {
                    this.keyStates[ordinal] = KeyState.RELEASED;
                } else {
                    this.keyStates[ordinal] = KeyState.UP;
                }
            }
        }
        // a negative x axis code selects the POV hat (-code - 100) instead of hat 0
        final PovDirection pov = this.controller.getPov(this.stickXAxis >= 0 ? 0 : (-this.stickXAxis - 100));

        switch (pov)
        {
        // A centered hat falls back to the analog axes; a pressed hat direction overrides them
        // with unit steps, where north is negative y.
        case center:
            this.stick.x = this.controller.getAxis(this.stickXAxis);
            this.stick.y = this.controller.getAxis(this.stickYAxis);
            break;
        case northWest:
        	 this.stick.set2D(-1.0f, -1.0f);
             break;
        case west:
        	 this.stick.set2D(-1.0f, 0.0f);
        	 break;
        case northEast:
            this.stick.set2D(1.0f, -1.0f);
            break;
        case east:
            this.stick.set2D(1.0f, 0.0f);
            break;
        case southEast:
            this.stick.set2D(1.0f, 1.0f);
            break;
        case south:
            this.stick.set2D(0.0f, 1.0f);
            break;
        case southWest:
        	this.stick.set2D(-1.0f, 1.0f);
        	break;
        case north:
        	this.stick.set2D(0.0f, -1.0f);
            break;
        }
        // Both axes must be under 0.3 to count as centered: (0.2, 0.5) is not centered because y
        // is 0.5.
        this.stickCentered = (Math.abs(this.stick.x) < 0.3f && Math.abs(this.stick.y) < 0.3f);
        if (this.stickCentered) {
            this.stickStrength = 0.0f;
            this.stick.setZero();
        } else {
            final float lengthSquared = this.stick.lengthSquared2D();
            // Past length 0.7 the push counts as full, with strength 1 and the vector scaled to
            // unit length; this also caps hat diagonals of about 1.41. For (0.4, 0.4) the strength
            // is sqrt(0.32), about 0.57, and the vector keeps its raw size.
            if (lengthSquared > 0.7 * 0.7) {
                this.stickStrength = 1.0f;
                this.stick.normalize2D();
            } else {
                this.stickStrength = (float)Math.sqrt(lengthSquared);
            }
        }
    }

    @Override
    public final void copyStickTo(final Vec3 vec3) {
        vec3.copyFrom2D(this.stick);
    }

    @Override
    public final float getStickMagnitude() {
        return this.stickStrength;
    }

    @Override
    public final boolean isStickCentered() {
        return this.stickCentered;
    }

    @Override
    public final boolean isJustPressed(final ActionType actionType) {
        return this.keyStates[actionType.ordinal()] == KeyState.PRESSED;
    }

    @Override
    public final boolean isDown(final ActionType actionType) {
        return this.keyStates[actionType.ordinal()].active;
    }

    @Override
    public final float getReleaseDuration(final ActionType actionType) {
        final int ordinal = actionType.ordinal();
        if (this.keyStates[ordinal] == KeyState.RELEASED) {
            return this.time - this.pressTimes[ordinal];
        }
        return Float.NaN;
    }

    @Override
    public final float getReleaseDurationClamped(final ActionType actionType, final float n) {
        final int ordinal = actionType.ordinal();
        if (this.keyStates[ordinal] == KeyState.RELEASED) {
            return Math.min(this.time - this.pressTimes[ordinal], n);
        }
        if (this.keyStates[ordinal] == KeyState.DOWN && this.time - this.pressTimes[ordinal] >= n) {
            return n;
        }
        return Float.NaN;
    }

    @Override
    public final void resetButton(final ActionType actionType) {
        // RESET suppresses further PRESSED and RELEASED reports until the button is released and
        // pressed again.
        this.keyStates[actionType.ordinal()] = KeyState.RESET;
    }

    @Override
    public final void loadBindings(final PadInput padInput) {
        // User bindings replace the constructor's layout, and CHIP and SWITCH_PLAYER become
        // unbound.
        this.buttonCodes[ActionType.PASS.ordinal()] = padInput.A;
        this.buttonCodes[ActionType.SHOOT.ordinal()] = padInput.B;
        this.buttonCodes[ActionType.CHIP.ordinal()] = -1;
        this.buttonCodes[ActionType.CHIP_OR_SLIDING_TACKLE.ordinal()] = padInput.X;
        this.buttonCodes[ActionType.SWITCH_PLAYER.ordinal()] = -1;
        this.buttonCodes[ActionType.START.ordinal()] = padInput.Y;
        this.stickXAxis = padInput.STICK_X;
        this.stickYAxis = padInput.STICK_Y;
    }

    @Override
    public final String getName() {
       return this.controller.getName();
    }
}
