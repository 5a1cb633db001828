/*
 * A single-method callback taking a value of type T, so a lambda fits.
 */
package com.ixtarix.NaturalSoccer;

/**
 * Receives the value a dialog hands back (see DialogScreen.notifyListener).
 */
public interface ResultListener<T> {
    void onResult(T value);
}
