/*
 * Keeps a cumulative mean seeded as if ten samples of init had already been seen, so early
 * outliers move it less. Because sum and count only grow, every sample keeps equal weight.
 */
package com.ixtarix.NaturalSoccer;

public class SmoothedAverage
{
  private float average;
  private float sum;
  private long sampleCount;
  private static boolean checksEnabled = !SmoothedAverage.class.desiredAssertionStatus();

  public SmoothedAverage(float init)
  {
    if ((!checksEnabled) && (!(init >= 0.0F)))
      throw new AssertionError("initial value must be > 0");
    sampleCount = 10L;
    sum = 10.0F * init;
    average = init;
  }

  public final float addSample(float newSample) {
    float range = 5.0F * average;
    float low = average - range;
    // Each sample is clamped to between -4 and 6 times the current average. With an average of
    // 0.016, a 1.0 spike counts as 0.096.
    float clamped = MathUtils.clamp(newSample, low, range + average);
    sum += clamped;
    sampleCount += 1L;
    average = (sum / (float)sampleCount);
    return average;
  }
}
