package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;

public final class Particle {
    public Vec3 position;
    Vec3 velocity;
    public float totalLife;
    public float remainingLife;
    public Color color;

    public Particle() {
        this.position = new Vec3();
        this.velocity = new Vec3();
        // No life left before the first launch, so an unlaunched particle is not drawn.
        this.totalLife = Float.MAX_VALUE;
        this.remainingLife = 0;
        this.color = new Color(0, 0, 0, 0);
    }
}
