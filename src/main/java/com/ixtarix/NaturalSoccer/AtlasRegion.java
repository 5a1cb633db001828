/*
 * Builds a texture region from one JSON atlas entry. It reads the numeric id, the pixel rectangle
 * and a hotspot pixel, binds the region to the given texture, and works out a scale and a hotspot
 * offset in units of 22 pixels.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;

public final class AtlasRegion extends TextureRegion {

  public final Hotspot hotspot = new Hotspot();
  public final int id;
  public final float scaleX;
  public final float scaleY;

  public AtlasRegion(Texture texture, JsonValue obj) {
    // Every key must be present; a missing one throws IllegalArgumentException.
    id = Integer.parseInt(obj.getString("id"));
    int x = obj.getInt("x");
    int y = obj.getInt("y");
    int w = obj.getInt("w");
    int h = obj.getInt("h");
    JsonValue hotspotMap = obj.get("hotspot");
    int hx = hotspotMap.getInt("x");
    int hy = hotspotMap.getInt("y");

    setTexture(texture);
    setRegion(x, y, w, h);
    // A 44x33 region gives a scale of 2 by 1.5.
    scaleX = w / 22f;
    scaleY = h / 22f;
    // The hotspot is measured from the far edge, at the pixel's centre. For example, hx 10 with w
    // 22 gives (1 - 10.5/22) * 1 ≈ 0.52.
    hotspot.x = (float) ((1 - (hx + 0.5) / w) * scaleX);
    hotspot.y = (float) (scaleY * (1 - (hy + 0.5) / h));
  }

  @Override
  public void flip(boolean x, boolean y) {
    super.flip(x, y);
  }
}
