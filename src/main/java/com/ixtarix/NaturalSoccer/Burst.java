/*
 * Holds one confetti burst for ConfettiWidget: a group of 33 particles that launch together from
 * one point in a shared color, plus the countdown until that launch.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Collection;

public final class Burst {
    ConfettiWidget owner;
    Collection<Particle> particles;
    Color color;
    float timer;

    public Burst(ConfettiWidget owner) {
        this.particles = new ArrayList<>();
        this.color = new Color();
        // Float.MAX_VALUE keeps a new burst waiting in practice until layoutBursts gives it a
        // random timer.
        this.timer = Float.MAX_VALUE;
        this.owner = owner;

        for (int i = 0; i < 33; ++i)
            particles.add(new Particle());
    }

    final float randomizeTimer() {
        return (this.timer = (float) (3 * Math.random()));
    }
}
