/*
 * libGDX helpers: turn ARGB ints into Color objects, either shared from a cache or as fresh
 * copies, and dispose a texture when it is not null.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.IntMap;

/** Small libGDX helpers. Colours are given as ARGB ints (alpha in the top byte). */
public final class GdxUtils {

  /**
   * The cache only grows; nothing here removes entries.
   */
  private static final IntMap<Color> colors = new IntMap<>();

  /** One shared Color per ARGB value; callers that change it must copy it first. */
  public static Color cachedColor(int argb) {
    Color color = colors.get(argb);
    if (color == null) {
      color = new Color();
      // The cached Color is filled once, when a value is first seen, and later calls return that
      // same object.
      Color.argb8888ToColor(color, argb);
      colors.put(argb, color);
    }
    return color;
  }

  /** A fresh Color for the ARGB value, which the caller may change. */
  public static Color toColor(int argb) {
    Color color = new Color();
    Color.argb8888ToColor(color, argb);
    return color;
  }

  /** Disposes the texture unless it is null. */
  public static void disposeTexture(Texture texture) {
    if (texture != null) {
      texture.dispose();
    }
  }
}
