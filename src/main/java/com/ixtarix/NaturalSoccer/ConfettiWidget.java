/*
 * Animates confetti as a scene2d widget made of ten bursts. Each burst counts down, then launches
 * all its particles from a random point inside the widget, and gravity pulls them until every
 * particle has expired. act advances the timers and the physics. draw renders each live particle
 * as a square from the skin's "white" region, and the square fades and shrinks as its life runs
 * out. layoutBursts has to run first, because a new burst's timer starts near Float.MAX_VALUE.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.ArrayList;
import java.util.Collection;

public final class ConfettiWidget extends Widget {
    private Collection<Burst> bursts;
    private TextureRegion dotRegion;

    public ConfettiWidget(MainMenuScreen context) {
        this.bursts = new ArrayList<>();
        this.dotRegion = context.getSkin().getRegion("white");

        for (int i = 0; i < 10; ++i)
            bursts.add(new Burst(this));
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        for (Burst burst : bursts)
            for (Particle particle : burst.particles) {
                // normalizedLife falls from 1 at launch to 0 at expiry; particles that were never
                // launched have remainingLife 0, so they are skipped.
                float normalizedLife = particle.remainingLife / particle.totalLife;
                if (normalizedLife <= 0) continue;
                // Each frame multiplies the life fraction by a random factor in [1, 2.3), which
                // makes the particle flicker; at life 0.5 alpha ranges from 0.5 to 1.15 and is
                // clamped to 1.
                float flicker = (float) (normalizedLife * (1 + Math.random() * 1.3));
                float alpha = MathUtils.clamp(flicker, 0, 1);
                batch.setColor(particle.color.r, particle.color.g, particle.color.b, alpha * parentAlpha);
                // Size shrinks from 3 pixels at launch to 1 at expiry.
                float radius = 1 + 2 * particle.remainingLife / particle.totalLife;
                batch.draw(dotRegion, getX() + particle.position.x - radius / 2.0F, getY() + particle.position.y + radius / 2.0F, radius, radius);
            }
    }

    public final void layoutBursts() {
        super.layout();
        for (Burst burst : bursts)
            burst.randomizeTimer();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        for (Burst burst : bursts)
            if (burst.timer >= 0) {
                // When the timer goes below zero the burst launches; it then stays negative, so
                // later frames take the else branch and simulate the particles.
                if ((burst.timer -= delta) < 0) {
                    burst.color.set((float) (0.3 + 0.7 * Math.random()), (float) (0.3 + 0.7 * Math.random()), (float) (0.3 + 0.7 * Math.random()), 1);
                    float xPos = (float) (burst.owner.getWidth() * Math.random());
                    float yPos = (float) (burst.owner.getHeight() * Math.random());

                    Vec3 burstForce = VectorPool.acquire();
                    // An angle in [0, π) together with abs(sin) always gives the shared push an
                    // upward or level direction, at a speed of 30 to 63.
                    float angle = (float) (Math.random() * Math.PI);
                    float speed = (float) (30 + 33 * Math.random());
                    burstForce.set(speed * (float) Math.cos(angle), speed * (float) Math.abs(Math.sin(angle)), 0);

                    for (Particle particle : burst.particles) {
                        particle.position.set(xPos, yPos, 0);

                        // Each particle gets its own spread of up to 33 in a random direction, and
                        // this is added to the shared push.
                        particle.velocity.set((float) (33 * Math.random()), 0, 0);
                        particle.velocity.rotate2D((float) (2 * Math.random() * Math.PI));
                        particle.velocity.add(burstForce);

                        // Lifetimes run from 1 to 6 seconds; both fields start equal, so
                        // normalized life begins at 1.
                        particle.totalLife = particle.remainingLife = (float) (1 + 5 * Math.random());
                        particle.color.set(burst.color);
                    }
                }
            } else {
                boolean anyAlive = false;
                for (Particle particle : burst.particles) {
                    particle.velocity.y -= 9.81f * delta * 3;
                    particle.position.addScaled2D(particle.velocity, delta);
                    particle.remainingLife -= delta;
                    anyAlive |= particle.remainingLife > 0;
                }
                // After every particle has expired, the burst waits another 0 to 3 seconds and
                // then launches again.
                if (!anyAlive)
                    burst.randomizeTimer();
            }
    }
}
