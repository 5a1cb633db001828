/*
 * Turns variable frame times into a count of fixed steps of 1/maxFps and carries the leftover time
 * into the next tick. At 60 fps, 0.04 gives 2 steps and carries about 0.0067.
 */
package com.ixtarix.NaturalSoccer;

public final class FixedIntervalTimer
{
  private float accum;
  private final float interval;

  public FixedIntervalTimer(float maxFps)
  {
    interval = 1.0F / maxFps;
  }

  public final int tick(float deltaTime) {
    accum += deltaTime;
    int fixedUpdateCount = (int)(accum / interval);
    accum -= fixedUpdateCount * interval;
    return fixedUpdateCount;
  }
}
