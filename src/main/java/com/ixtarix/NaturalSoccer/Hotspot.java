package com.ixtarix.NaturalSoccer;

/** Hotspot offset of an {@link AtlasRegion}, scaled like its size. */
public final class Hotspot {
  /**
   * In units of 22 texture pixels, like AtlasRegion.scaleX and scaleY.
   */
  public float x;
  public float y;
}
