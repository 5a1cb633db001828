/*
 * Two receive modes, with no fields or behaviour of their own.
 */
package com.ixtarix.NaturalSoccer;

public enum ReceiveMode {
    FULL,
    NO_BALL_RECEIVING
}
