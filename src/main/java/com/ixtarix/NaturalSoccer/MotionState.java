/*
 * Mutable holder of seven public float motion parameters, read and written directly without any
 * checks.
 */
package com.ixtarix.NaturalSoccer;

/**
 * Keeps player's motion/input state
 */
public final class MotionState {
    public float forwardSpeed;
    public float sideSpeed;
    public float jumpSpeed;
    public float turnRate;
    public float acceleration;
    public float deceleration;
    public float friction;
}
