package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

/** Mesh data for the small pitch overview: one quad for the pitch and one quad per dot. */
public final class MiniPitchRenderer implements Disposable {

  public final ShaderProgram shader;
  public SoccerApplication context;
  public Mesh mesh;
  private int segmentCount = 23;
  /**
   * Each vertex takes 4 floats (x, y, z, packed color) and the mesh holds 24 quads: (4 * 24) << 2
   * = 96 vertices * 4 = 384 floats.
   */
  public float[] vertices = new float[4 * (segmentCount + 1) << 2];
  public final Color color = new Color();

  public float originX, originY;
  public Matrix4 projection = new Matrix4();
  private Matrix4 transform = new Matrix4();
  public float pixelScale = 3;  // set in rebuild
  public int vertexOffset = 0;  // reset in rebuild, advanced by addQuad
  private float radius = 3;

  public MiniPitchRenderer(SoccerApplication context) {
    this.context = context;
    this.shader = context.shader;
    // One pitch quad plus segmentCount dot quads: 4 * 23 + 4 = 96 vertices and 6 * 23 + 6 = 144
    // indices.
    this.mesh = new Mesh(false, 4 * segmentCount + 4, 6 * segmentCount + 6,
                         VertexAttribute.Position(), VertexAttribute.ColorPacked());
    int i = 0;
    int j = 4;
    // The first six indices belong to the pitch quad and are set below.
    int index = 6;
    short[] indices = new short[6 * segmentCount + 6];
    // Quad k uses vertices 4k..4k+3 as two triangles (0,1,2) and (2,3,0); the dots start at vertex
    // 4 because the pitch quad comes first.
    while (i < segmentCount) {
      indices[index++] = (short) j;
      indices[index++] = (short) (j + 1);
      indices[index++] = (short) (j + 2);
      indices[index++] = (short) (j + 2);
      indices[index++] = (short) (j + 3);
      indices[index++] = (short) j;
      i++;
      j += 4;
    }
    indices[0] = 0;
    indices[1] = 1;
    indices[2] = 2;
    indices[3] = 2;
    indices[4] = 3;
    indices[5] = 0;
    mesh.setIndices(indices);
  }

  /** Transforms {@code position} in place to screen coordinates and appends to {@code vertices}
   * a quad reaching {@code size} from it in each direction. The color slots are skipped. */
  public void addQuad(Vec3 position, float size) {
    // Scales to pixels, offsets by the origin, then flips y so originY is measured from the top of
    // the screen.
    position.scale(radius);
    position.translate2D(originX, originY);
    position.y = Gdx.graphics.getHeight() - position.y;
    // Only x and y are written; the two skipped floats per vertex keep whatever z and color the
    // array already holds.
    vertices[vertexOffset++] = position.x - size;
    vertices[vertexOffset++] = position.y - size;
    vertexOffset += 2; // for color
    vertices[vertexOffset++] = position.x + size;
    vertices[vertexOffset++] = position.y - size;
    vertexOffset += 2; // for color
    vertices[vertexOffset++] = position.x + size;
    vertices[vertexOffset++] = position.y + size;
    vertexOffset += 2; // for color
    vertices[vertexOffset++] = position.x - size;
    vertices[vertexOffset++] = position.y + size;
    vertexOffset += 2;  // for color
  }

  @Override
  public void dispose() {
    // The shader belongs to context and is shared, so it is left to its owner.
    mesh.dispose();
  }

  public void rebuild(boolean rotate) {
    // Integer divisions; the width grows linearly with radarSize from dotRadius to maxWidth.
    // Example: a 1000 px screen gives 40 and 250, and radarSize 0.5 gives 145, so radius is about
    // 2.13 px per unit.
    final int dotRadius = Gdx.graphics.getWidth() / 25;
    final int maxWidth = Gdx.graphics.getWidth() / 4;
    float width = (maxWidth - dotRadius) * GameConfig.radarSize + dotRadius;
    radius = width / 68;
    pixelScale = width / 30;
    // The pitch quad fills the first 16 floats; addQuad appends the dots after it.
    vertexOffset = 0;
    float c = Color.toFloatBits(0, 0, 0, 0.1f);
    // Pitch corners span 68 by 105 units, hanging down from the origin in top-down coordinates.
    vertices[vertexOffset++] = originX;
    vertices[vertexOffset++] = Gdx.graphics.getHeight() - originY;
    vertices[vertexOffset++] = 0; // z
    vertices[vertexOffset++] = c; // color (black, alpha 0.1)
    vertices[vertexOffset++] = 68 * radius + originX;
    vertices[vertexOffset++] = Gdx.graphics.getHeight() - originY;
    vertices[vertexOffset++] = 0;
    vertices[vertexOffset++] = c;
    vertices[vertexOffset++] = 68 * radius + originX;
    vertices[vertexOffset++] = Gdx.graphics.getHeight() - 105 * radius - originY;
    vertices[vertexOffset++] = 0;
    vertices[vertexOffset++] = c;
    vertices[vertexOffset++] = originX;
    vertices[vertexOffset++] = Gdx.graphics.getHeight() - 105 * radius - originY;
    vertices[vertexOffset++] = 0;
    vertices[vertexOffset++] = c;
    projection.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    // Matrices are post-multiplied, so vertices are moved to the pitch center, rotated by 90
    // degrees, moved back and then shifted by 18.5 * radius on both axes. The shift puts the
    // rotated pitch's top-left corner at the same place as the unrotated one.
    if (rotate) {
      float ox = 68 * radius / 2 + originX;
      float oy = Gdx.graphics.getHeight() - 105 * radius / 2 - originY;
      transform.setToTranslation(
          105 * radius / 2 - 68 * radius / 2,
          105 * radius / 2 - 68 * radius / 2, 0);
      projection.mul(transform);
      transform.setToTranslation(ox, oy, 0);
      projection.mul(transform);
      transform.setToRotation(0, 0, 1, 90);
      projection.mul(transform);
      transform.setToTranslation(-ox, -oy, 0);
      projection.mul(transform);
    }
  }
}
