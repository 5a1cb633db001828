/*
 * Runnable queued after the trophy intro that lays out the confetti bursts, but only when it was
 * constructed with the win flag set.
 */
package com.ixtarix.NaturalSoccer;

final class ConfettiStarter implements Runnable {
    private final boolean enabled;
    private final ConfettiWidget confetti;
    ConfettiStarter(boolean win, ConfettiWidget confetti) {
        this.enabled = win;
        this.confetti = confetti;
    }
    @Override public final void run() {
        if(enabled) confetti.layoutBursts();
    }
}
