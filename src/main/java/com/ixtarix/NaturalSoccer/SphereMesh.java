/*
 * Builds the ball's vertices once: the constructor walks the latitude bands, calls put for each
 * vertex by stack and slice, and uploads the array into a static Mesh with no indices.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;

/**
 * The ball model: a sphere of radius 0.16 (the ball's circumference is 2 * PI * 0.16 = 1.0053096,
 * as BallBouncer rolls it) centred at the origin, z up. It is one triangle strip, drawn with
 * GL_TRIANGLE_STRIP; the latitude bands are joined by degenerate triangles. Each vertex holds a
 * position, a packed white colour, the outward normal and texture coordinates 0..1 (u around,
 * v from the top pole to the bottom one), as the ball shader reads them. Outer faces wind
 * clockwise, so that they face front once the match view mirrors the picture top to bottom.
 */
public final class SphereMesh {
	private static final float RADIUS = 0.16f;
	private static final int STACKS = 12;
	private static final int SLICES = 24;
	private static final int FLOATS_PER_VERTEX = 9;

	public final Mesh mesh;

	public SphereMesh() {
		int bandVertices = 2 * (SLICES + 1);
		// 25 columns give 50 vertices per band; 12 bands plus 2 joining vertices for each of the
		// 11 seams make 622 vertices, or 5598 floats.
		int count = STACKS * bandVertices + 2 * (STACKS - 1);
		float[] vertices = new float[count * FLOATS_PER_VERTEX];
		float white = Color.WHITE.toFloatBits();
		int k = 0;
		for (int i = 0; i < STACKS; i++) {
			if (i > 0) {
				// repeat the last vertex of the previous band and the first of this one
				k = put(vertices, k, i - 1, SLICES, white);
				k = put(vertices, k, i + 1, 0, white);
			}
			for (int j = 0; j <= SLICES; j++) {
				// Each column adds the lower ring's vertex, then the upper one.
				k = put(vertices, k, i + 1, j, white);
				k = put(vertices, k, i, j, white);
			}
		}
		mesh = new Mesh(true, count, 0, VertexAttribute.Position(), VertexAttribute.ColorPacked(),
				VertexAttribute.Normal(), VertexAttribute.TexCoords(0));
		mesh.setVertices(vertices);
	}

	private static int put(float[] v, int k, int stack, int slice, float color) {
		// Stack 0 is the top pole (z = +RADIUS) and stack 12 the bottom; slice 24 sits on slice 0
		// but gets u = 1, so the texture wraps without a jump.
		double theta = Math.PI * stack / STACKS;
		double phi = 2 * Math.PI * slice / SLICES;
		float nx = (float) (Math.sin(theta) * Math.cos(phi));
		float ny = (float) (Math.sin(theta) * Math.sin(phi));
		float nz = (float) Math.cos(theta);
		v[k++] = nx * RADIUS;
		v[k++] = ny * RADIUS;
		v[k++] = nz * RADIUS;
		v[k++] = color;
		v[k++] = nx;
		v[k++] = ny;
		v[k++] = nz;
		v[k++] = (float) slice / SLICES;
		v[k++] = (float) stack / STACKS;
		// Returns the next free index, 9 floats further on.
		return k;
	}
}
