/*
 * Base for a loop with step and render hooks. It holds a frame-time average seeded at 1/60, a
 * fixed delta of 1/60 and a substep of 1/120.
 */
package com.ixtarix.NaturalSoccer;

public abstract class GameLoop
{
  protected final SmoothedAverage smoother = new SmoothedAverage(1.0F / 60.0F);
  private int targetFps = 60;
  protected float fixedDelta = 1.0F / targetFps;
  protected float substepDelta = 1.0F / (targetFps << 1);

  protected float elapsed;

  public abstract void step();

  public abstract void render();
}
