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
        // Both lives start equal, so the life ratio is 1 before the first launch.
        this.totalLife = Float.MAX_VALUE;
        this.remainingLife = Float.MAX_VALUE;
        this.color = new Color(0, 0, 0, 0);
    }
}
