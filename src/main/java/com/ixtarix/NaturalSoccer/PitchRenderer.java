/*
 * Builds fixed GPU meshes once in the constructor for a pitch whose lines run from 0 to 68 in x
 * and 0 to 105 in y: a surrounding grass quad, line markings, arcs, goal frames, nets and goal
 * shadows. It then draws them each frame with two shaders handed in by the caller. loadPitch swaps
 * the grass, lines, dirt and optional shading textures when GameConfig.pitchType changes, and
 * refills the dirt mesh. It has to run before renderPitch. renderPitch paints the ground layers
 * with the texture shader and then the goal shadows with the colour shader. renderGoals draws the
 * near goal's nets and frame, then repeats them through a mirror matrix for the far goal, and
 * dispose releases every mesh, texture and both shaders.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

/**
 * Holds GL resources, so an instance is built and used on the thread that owns the GL context; the
 * constructor itself creates meshes and loads the net texture.
 */
public final class PitchRenderer implements Disposable {
    /**
     * Draws the grass, shading, line, dirt and net layers; it is disposed together with
     * colorShader in dispose, so the renderer owns both shaders once constructed.
     */
    private final ShaderProgram textureShader;
    /**
     * Draws the untextured goal frames and goal shadows, whose meshes carry only position and
     * packed colour.
     */
    private ShaderProgram colorShader;
    private final Camera camera;
    /**
     * Scratch matrices reused on every render call, so no Matrix4 is allocated per frame;
     * transformMatrix ends up as camera.combined times translationMatrix.
     */
    private Matrix4 translationMatrix;
    private Matrix4 transformMatrix;
    private Mesh outerMesh;
    private Mesh outerShadingMesh;
    private Mesh shadingMesh;
    private Mesh goalMesh;
    private Mesh netMesh;
    private Texture netTexture;
    private Mesh goalShadowMesh;
    private Mesh lineMesh;
    private Mesh centreCircleMesh;
    private Mesh penaltyArcMesh;
    private Mesh mirroredPenaltyArcMesh;
    private Mesh cornerArcMesh;
    private Texture pitchTexture;
    private Texture shadingTexture;
    private Texture linesTexture;
    private Texture dirtTexture;
    private float shadingColorBits;
    private PitchType pitchType;
    /**
     * Static and shared by all instances. The constructor sizes and fills cornerArcMesh from it,
     * and renderPitch strides through that mesh with it, so the two agree only if the value is not
     * changed between them.
     */
    private static int segmentCount = 8;
    /**
     * Read once per instance; a later change to GameConfig.onOuya neither creates
     * outerShadingMesh nor lets loadPitch load a shading texture.
     */
    private boolean pitchShadingEnabled = (Gdx.app.getType().equals(Application.ApplicationType.Desktop) || GameConfig.onOuya);

    /**
     * Builds every mesh whose geometry depends only on pitch dimensions. Each vertex array must
     * follow the order of the VertexAttribute list given for its mesh. outerMesh uses position,
     * colour, then texture coordinates, while the line, arc and net meshes put texture coordinates
     * before colour.
     */
    public PitchRenderer(ShaderProgram textureShader, ShaderProgram colorShader, Camera camera) {
        this.translationMatrix = new Matrix4();
        this.transformMatrix = new Matrix4();
        this.textureShader = textureShader;
        this.colorShader = colorShader;
        this.camera = camera;

        // Initialize colors
        float lightGreen = Color.toFloatBits(0.9f, 0.9f, 1.0f, 1.0f);
        float lightBlue = Color.toFloatBits(0.9f, 0.9f, 1.0f, 1.0f);
        // Each colour is packed into one float, the form VertexAttribute.ColorPacked expects in
        // the vertex arrays below.
        float mediumGreen = Color.toFloatBits(0.8f, 0.8f, 0.9f, 1.0f);
        float mediumBlue = Color.toFloatBits(0.8f, 0.8f, 0.9f, 1.0f);
        float darkGreen = Color.toFloatBits(0.7f, 0.7f, 0.8f, 1.0f);
        float white = Color.toFloatBits(1.0f, 1.0f, 1.0f, 1.0f);


        // Create outer mesh

        this.outerMesh = new Mesh(true, 4, 6,
                VertexAttribute.Position(), VertexAttribute.ColorPacked(), VertexAttribute.TexCoords(0));
        // Each row is x, y, z, packed colour, u, v. The quad reaches 20 units past every pitch
        // edge, so it spans 108 by 145 units. The u and v values of 10.8 and 14.5 make the
        // repeating grass texture tile once every 10 units.
        this.outerMesh.setVertices(new float[]{
                -20.0f, -20.0f, 0.0f, white, 0.0f, 0.0f,
                88.0f, -20.0f, 0.0f, white, 10.8f, 0.0f,
                88.0f, 125.0f, 0.0f, white, 10.8f, 14.5f,
                -20.0f, 125.0f, 0.0f, white, 0.0f, 14.5f
        });

        // Drawn as GL_TRIANGLE_STRIP, these indices give triangles 0-1-2 and 2-3-0 plus two
        // degenerate ones, which together cover the whole quad.
        this.outerMesh.setIndices(new short[]{0, 1, 2, 2, 3, 0});

        if (this.pitchShadingEnabled) {
            this.outerShadingMesh = new Mesh(true, 4, 6,
                    VertexAttribute.Position(), VertexAttribute.ColorPacked(), VertexAttribute.TexCoords(0));
            // Same rectangle as outerMesh, but u only runs from 0 to 1 and the shading texture is
            // not set to repeat, so one copy of the texture is stretched across the whole area.
            this.outerShadingMesh.setVertices(new float[]{
                    -20.0f, -20.0f, 0.0f, white, 0.0f, 0.0f,
                    88.0f, -20.0f, 0.0f, white, 1.0f, 0.0f,
                    88.0f, 125.0f, 0.0f, white, 1.0f, 0.64761907f,
                    -20.0f, 125.0f, 0.0f, white, 0.0f, 0.64761907f
            });
            this.outerShadingMesh.setIndices(new short[]{0, 1, 2, 2, 3, 0});
        }

        // Create shading mesh
        this.shadingMesh = new Mesh(true, 16, 32,
                VertexAttribute.Position(), VertexAttribute.ColorPacked(), VertexAttribute.TexCoords(0));


        // Create goal mesh
        this.goalMesh = new Mesh(true, 16, 32,
                VertexAttribute.Position(), VertexAttribute.ColorPacked());
        // Each row holds two vertices of four floats, an inner and an outer edge point 0.1 apart.
        // The pairs trace the left post up, along the crossbar at 2.49 to 2.59 high, and down the
        // right post. Rows at y 0.05 and y -0.05 form the front and back faces of the frame.
        this.goalMesh.setVertices(new float[]{
                30.29f, 0.05f, 0.0f, mediumBlue, 30.190002f, 0.05f, 0.0f, mediumGreen,
                30.29f, 0.05f, 2.49f, darkGreen, 30.190002f, 0.05f, 2.59f, lightBlue,
                37.71f, 0.05f, 2.49f, darkGreen, 37.809998f, 0.05f, 2.59f, lightBlue,
                37.71f, 0.05f, 0.0f, mediumBlue, 37.809998f, 0.05f, 0.0f, mediumGreen,
                30.29f, -0.05f, 0.0f, mediumBlue, 30.190002f, -0.05f, 0.0f, mediumGreen,
                30.29f, -0.05f, 2.49f, darkGreen, 30.190002f, -0.05f, 2.59f, lightBlue,
                37.71f, -0.05f, 2.49f, darkGreen, 37.809998f, -0.05f, 2.59f, lightBlue,
                37.71f, -0.05f, 0.0f, mediumBlue, 37.809998f, -0.05f, 0.0f, mediumGreen
        });

        // Four strips of eight indices: the front face, the back face, and then strips that pair
        // each front vertex with its back counterpart. The third strip joins the inner edges and
        // the fourth joins the outer edges, which closes the frame into a solid box section.
        this.goalMesh.setIndices(new short[]{
                0, 1, 2, 3, 4, 5, 6, 7,
                8, 9, 10, 11, 12, 13, 14, 15,
                0, 8, 2, 10, 4, 12, 6, 14,
                1, 9, 3, 11, 5, 13, 7, 15
        });

        // Net texture repeats per world unit, chosen from horizontal screen density and clamped to
        // 3 to 7. At 96 ppi it gives 6 - 1 = 5. At 326 ppi it gives 6 - 3.4 = 2.6, which is
        // clamped to 3.
        float density = MathUtils.clamp(6.0f - (Gdx.graphics.getPpiX() / 96.0f), 3.0f, 7.0f);

        // Create net mesh
        this.netMesh = new Mesh(true, 16, 32, VertexAttribute.Position(), VertexAttribute.TexCoords(0), VertexAttribute.ColorPacked());
        // Four quads of four vertices each: the side at x 30.24, the back at y -2, the side at x
        // 37.76 and the roof at z 2.49. Their u and v equal the face's extent times density. The
        // 7.42-wide back at density 5 therefore repeats the net 37.1 times across.
        this.netMesh.setVertices(new float[]{
                30.240002f, -2.0f, 2.49f, 0.0f, 0.0f, lightGreen,
                30.240002f, 0.0f, 2.49f, 2.0f * density, 0.0f, lightGreen,
                30.240002f, 0.0f, 0.0f, 2.0f * density, 2.49f * density, lightGreen,
                30.240002f, -2.0f, 0.0f, 0.0f, 2.49f * density, lightGreen,
                37.76f, -2.0f, 2.49f, 0.0f, 0.0f, lightGreen,
                30.240002f, -2.0f, 2.49f, 7.42f * density, 0.0f, lightGreen,
                30.240002f, -2.0f, 0.0f, 7.42f * density, 2.49f * density, lightGreen,
                37.76f, -2.0f, 0.0f, 0.0f, 2.49f * density, lightGreen,
                37.76f, 0.0f, 2.49f, 2.0f * density, 0.0f, lightGreen,
                37.76f, -2.0f, 2.49f, 0.0f, 0.0f, lightGreen,
                37.76f, -2.0f, 0.0f, 0.0f, 2.49f * density, lightGreen,
                37.76f, 0.0f, 0.0f, 2.0f * density, 2.49f * density, lightGreen,
                30.240002f, -2.0f, 2.49f, 0.0f, 0.0f, lightGreen,
                37.76f, -2.0f, 2.49f, 7.42f * density, 0.0f, lightGreen,
                37.76f, 0.0f, 2.49f, 7.42f * density, 2.0f * density, lightGreen,
                30.240002f, 0.0f, 2.49f, 0.0f, 2.0f * density, lightGreen
        });

        this.netTexture = new Texture(Gdx.files.internal("gfx/net.png"));
        // Repeat wrapping is what lets the net texture coordinates above run past 1 and tile.
        this.netTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        this.netTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


        // Create goal shadow mesh
        this.goalShadowMesh = new Mesh(true, 12, 0, VertexAttribute.Position(), VertexAttribute.ColorPacked());
        // The shadow is offset by kickOffset scaled by the crossbar height of 2.49 in x and y. For
        // example, an offset of (0.2, 0.1) shifts the crossbar's shadow by (0.498, 0.249).
        Vec3 shadowDirection = GameConfig.kickOffset;
        Vec3 shadowOffset = new Vec3(shadowDirection.x * 2.49f, shadowDirection.y * 2.49f, 0.0f);
        // Black at alpha 0.2, so the shadow only darkens the ground beneath when blending is on.
        float shadowColor = Color.toFloatBits(0.0f, 0.0f, 0.0f, 0.2f);

        // Six points drawn as one fan: the back-left net corner, the left post base, the shadow
        // ends of both crossbar corners, the shadow of the back-right corner, and that corner
        // itself. All points lie on z = 0.
        this.goalShadowMesh.setVertices(new float[]{
                30.29f, -2.0f, 0.0f, shadowColor,
                30.29f, 0.05f, 0.0f, shadowColor,
                30.29f + shadowOffset.x, 0.05f + shadowOffset.y, 0.0f, shadowColor,
                37.71f + shadowOffset.x, 0.05f + shadowOffset.y, 0.0f, shadowColor,
                37.71f + shadowOffset.x, -1.95f + shadowOffset.y, 0.0f, shadowColor,
                37.71f, -1.95f, 0.0f, shadowColor
        });


        // Create line mesh
        this.lineMesh = new Mesh(true, 100, 100, VertexAttribute.Position(), VertexAttribute.TexCoords(0), VertexAttribute.ColorPacked());
        // Alpha 0.6 lets the grass show through the markings once renderPitch has enabled
        // blending.
        float lineColor = Color.toFloatBits(1.0f, 1.0f, 1.0f, 0.6f);
        // Every marking is built from pairs of points 0.05 either side of the true line, which
        // gives a band 0.1 wide. The boundary pairs run round the four corners, outer point first.
        float[] lineVertices = {
                // Boundary lines
                -0.05f, -0.05f, 0.0f, 0.0f, 0.0f, lineColor,
                0.05f, 0.05f, 0.0f, 0.0f, 0.0f, lineColor,
                68.05f, -0.05f, 0.0f, 0.0f, 0.0f, lineColor,
                67.95f, 0.05f, 0.0f, 0.0f, 0.0f, lineColor,
                68.05f, 105.05f, 0.0f, 0.0f, 0.0f, lineColor,
                67.95f, 104.95f, 0.0f, 0.0f, 0.0f, lineColor,
                -0.05f, 105.05f, 0.0f, 0.0f, 0.0f, lineColor,
                0.05f, 104.95f, 0.0f, 0.0f, 0.0f, lineColor,

                // Center line
                -0.05f, 52.45f, 0.0f, 0.0f, 0.0f, lineColor,
                68.05f, 52.45f, 0.0f, 0.0f, 0.0f, lineColor,
                68.05f, 52.55f, 0.0f, 0.0f, 0.0f, lineColor,
                -0.05f, 52.55f, 0.0f, 0.0f, 0.0f, lineColor,

                // Penalty box lines
                13.95f, 0.05f, 0.0f, 0.0f, 0.0f, lineColor,
                14.05f, 0.05f, 0.0f, 0.0f, 0.0f, lineColor,
                13.95f, 16.55f, 0.0f, 0.0f, 0.0f, lineColor,
                14.05f, 16.45f, 0.0f, 0.0f, 0.0f, lineColor,
                54.05f, 16.55f, 0.0f, 0.0f, 0.0f, lineColor,
                53.95f, 16.45f, 0.0f, 0.0f, 0.0f, lineColor,
                54.05f, 0.05f, 0.0f, 0.0f, 0.0f, lineColor,
                53.95f, 0.05f, 0.0f, 0.0f, 0.0f, lineColor,

                // Six-yard box lines
                24.740002f, 0.05f, 0.0f, 0.0f, 0.0f, lineColor,
                24.84f, 0.05f, 0.0f, 0.0f, 0.0f, lineColor,
                24.740002f, 5.55f, 0.0f, 0.0f, 0.0f, lineColor,
                24.84f, 5.45f, 0.0f, 0.0f, 0.0f, lineColor,
                43.26f, 5.55f, 0.0f, 0.0f, 0.0f, lineColor,
                43.16f, 5.45f, 0.0f, 0.0f, 0.0f, lineColor,
                43.26f, 0.05f, 0.0f, 0.0f, 0.0f, lineColor,
                43.16f, 0.05f, 0.0f, 0.0f, 0.0f, lineColor,

                // Penalty box and six-yard box at the far end
                13.95f, 104.95f, 0.0f, 0.0f, 0.0f, lineColor,
                14.05f, 104.95f, 0.0f, 0.0f, 0.0f, lineColor,
                13.95f, 88.55f, 0.0f, 0.0f, 0.0f, lineColor,
                14.05f, 88.45f, 0.0f, 0.0f, 0.0f, lineColor,
                54.05f, 88.55f, 0.0f, 0.0f, 0.0f, lineColor,
                53.95f, 88.45f, 0.0f, 0.0f, 0.0f, lineColor,
                54.05f, 104.95f, 0.0f, 0.0f, 0.0f, lineColor,
                53.95f, 104.95f, 0.0f, 0.0f, 0.0f, lineColor,

                24.740002f, 104.95f, 0.0f, 0.0f, 0.0f, lineColor,
                24.84f, 104.95f, 0.0f, 0.0f, 0.0f, lineColor,
                24.740002f, 99.55f, 0.0f, 0.0f, 0.0f, lineColor,
                24.84f, 99.45f, 0.0f, 0.0f, 0.0f, lineColor,
                43.26f, 99.55f, 0.0f, 0.0f, 0.0f, lineColor,
                43.16f, 99.45f, 0.0f, 0.0f, 0.0f, lineColor,
                43.26f, 104.95f, 0.0f, 0.0f, 0.0f, lineColor,
                43.16f, 104.95f, 0.0f, 0.0f, 0.0f, lineColor,

                // Penalty spots
                33.925f, 10.925f, 0.0f, 0.0f, 0.0f, lineColor,
                34.075f, 10.925f, 0.0f, 0.0f, 0.0f, lineColor,
                34.075f, 11.075f, 0.0f, 0.0f, 0.0f, lineColor,
                33.925f, 11.075f, 0.0f, 0.0f, 0.0f, lineColor,
                33.925f, 93.925f, 0.0f, 0.0f, 0.0f, lineColor,
                34.075f, 93.925f, 0.0f, 0.0f, 0.0f, lineColor,
                34.075f, 94.075f, 0.0f, 0.0f, 0.0f, lineColor,
                33.925f, 94.075f, 0.0f, 0.0f, 0.0f, lineColor
        };

        // Adjust texture coordinates based on vertex positions
        for (int i = 0; i < lineVertices.length; i += 6) {
            // Texture coordinates come from world position divided by 1.5. The repeating lines
            // texture is therefore mapped in world space and tiles every 1.5 units, whichever
            // marking it lands on.
            lineVertices[i + 3] = lineVertices[i] / 1.5f;
            lineVertices[i + 4] = lineVertices[i + 1] / 1.5f;
        }

        this.lineMesh.setVertices(lineVertices);
        // 54 indices into 52 vertices. renderPitch draws by index offset: 0 for 10 indices, 10 for
        // 4, 14, 22, 30 and 38 for 8 each, then 46 and 50 for 4 each. Any edit here must keep
        // those offsets aligned.
        this.lineMesh.setIndices(new short[]{
                0, 1, 2, 3, 4, 5, 6, 7, 0, 1,   // boundary lines, closed strip
                8, 9, 10, 11,                   // center line
                12, 13, 14, 15, 16, 17, 18, 19, // penalty box lines
                20, 21, 22, 23, 24, 25, 26, 27, // six-yard box lines
                28, 29, 30, 31, 32, 33, 34, 35, // far penalty box lines
                36, 37, 38, 39, 40, 41, 42, 43, // far six-yard box lines
                44, 45, 46, 47,                 // penalty spot
                48, 49, 50, 51                  // far penalty spot
        });

        // Create center circle mesh
        this.centreCircleMesh = new Mesh(true, 130, 0, VertexAttribute.Position(), VertexAttribute.TexCoords(0), VertexAttribute.ColorPacked());
        // 65 angle steps times two radii times 6 floats gives 780, matching the 130-vertex
        // capacity.
        float[] centerCircleVertices = new float[780];
        int circleIndex = 0;

        // Running to 64 inclusive repeats the starting pair at the end, so the strip closes the
        // ring. 64 steps of 0.09817477 add up to about 6.2832 radians.
        for (int i = 0; i <= 64; i++) {
            float angle = (float) i * 0.09817477f;
            for (int side = -1; side <= 1; side += 2) {
                // sin drives x and cos drives y, so angle 0 points along +y from the centre spot
                // at (34, 52.5). The side of -1 or +1 selects radius 9.10 or 9.20.
                float x = (float) (34.0 + (Math.sin(angle) * (9.15 + (0.05f * side))));
                float y = (float) (52.5 + (Math.cos(angle) * (9.15 + (0.05f * side))));

                centerCircleVertices[circleIndex++] = x;
                centerCircleVertices[circleIndex++] = y;
                centerCircleVertices[circleIndex++] = 0.0f;
                centerCircleVertices[circleIndex++] = x / 1.5f;
                centerCircleVertices[circleIndex++] = y / 1.5f;
                centerCircleVertices[circleIndex++] = lineColor;
            }
        }
        this.centreCircleMesh.setVertices(centerCircleVertices);

        // Create penalty arc mesh

        this.penaltyArcMesh = new Mesh(true, 34, 0, VertexAttribute.Position(), VertexAttribute.TexCoords(0), VertexAttribute.ColorPacked());
        float[] penaltyArcVertices = new float[204];
        // Chosen so that cos(arcAngle) * 9.15 = 5.5. Both arc ends therefore land on y = 11 + 5.5
        // = 16.5, the edge of the penalty box, and the angle comes to about 0.927 radians.
        float arcAngle = (float) Math.acos((16.5 - 11.0) / 9.15);
        // 16 steps give 17 points; 17 times 2 vertices is 34, and 34 times 6 is the 204 floats
        // allocated.
        float arcAngleStep = 2.0f * arcAngle / 16.0f;
        int arcIndex = 0;

        for (int i = 0; i <= 16; i++) {
            // Sweeps from +arcAngle to -arcAngle through 0 at i = 8, where the arc's midpoint sits
            // at (34, 20.15).
            float angle = arcAngle - (arcAngleStep * i);
            for (int side = -1; side <= 1; side += 2) {
                float x = (float) (34.0 + (Math.sin(angle) * (9.15 + (0.05f * side))));
                float y = (float) (11.0 + (Math.cos(angle) * (9.15 + (0.05f * side))));

                penaltyArcVertices[arcIndex++] = x;
                penaltyArcVertices[arcIndex++] = y;
                penaltyArcVertices[arcIndex++] = 0.0f;
                penaltyArcVertices[arcIndex++] = x / 1.5f;
                penaltyArcVertices[arcIndex++] = y / 1.5f;
                penaltyArcVertices[arcIndex++] = lineColor;
            }
        }
        this.penaltyArcMesh.setVertices(penaltyArcVertices);

        // Create mirrored penalty arc mesh
        float[] mirroredPenaltyArcVertices = new float[penaltyArcVertices.length];
        // Copies the near arc so its vertices can be flipped without changing the array already
        // uploaded to penaltyArcMesh.
        System.arraycopy(penaltyArcVertices, 0, mirroredPenaltyArcVertices, 0, penaltyArcVertices.length);

        this.mirroredPenaltyArcMesh = new Mesh(true, 34, 0, VertexAttribute.Position(), VertexAttribute.TexCoords(0), VertexAttribute.ColorPacked());
        for (int i = 0; i < mirroredPenaltyArcVertices.length; i += 6) {
            // Reflects only y about 105, so the arc's centre moves from y 11 to y 94, the far
            // penalty spot. Texture coordinates keep the near arc's values.
            mirroredPenaltyArcVertices[i + 1] = 105.0f - mirroredPenaltyArcVertices[i + 1];
        }
        this.mirroredPenaltyArcMesh.setVertices(mirroredPenaltyArcVertices);

        // Create corner arc mesh

        int segmentCount = PitchRenderer.segmentCount;
        // Room for (8 + 1) * 4 * 2 = 72 vertices. The loop writes 4 corners times 8 points times 2
        // = 64, and renderPitch only draws vertices 0 to 63.
        this.cornerArcMesh = new Mesh(true, ((segmentCount + 1) << 2) << 1, 0, VertexAttribute.Position(), VertexAttribute.TexCoords(0), VertexAttribute.ColorPacked());
        float[] cornerArcVertices = new float[(((segmentCount + 1) << 2) << 1) * 6];
        // 2π divided by (7 * 4) is π/14 per step. The seven steps between a corner's 8 points
        // therefore span exactly a quarter turn.
        float anglePerSegment = (float) (6.283185307179586 / ((segmentCount - 1) << 2));
        int index = 0;
        for (int corner = 0; corner < 4; corner++) {
            float centerX = 0.0f;
            float centerY = 0.0f;
            // Corners 0 to 3 sit at (0, 0), (0, 105), (68, 105) and (68, 0). Their start angles of
            // 0, π/2, π and 3π/2 each sweep the quarter circle that lies inside the pitch. For
            // corner 1, sin runs from 1 to 0 and cos from 0 to -1, so the arc bends toward +x and
            // -y.
            switch (corner) {
                case 0: break;
                case 1:
                    centerY = 105.0f;
                    break;
                case 2:
                    centerX = 68.0f;
                    centerY = 105.0f;
                    break;
                case 3:
                    centerX = 68.0f;
                    break;
            }
            float angle = (float) (1.5707963267948966 * corner);
            for (int i = 0; i < segmentCount; i++) {
                for (int side = -1; side <= 1; side += 2) {
                    // The radius of 0.9144 is widened by ±0.05 to give the same 0.1 band used by
                    // the other markings.
                    float x = (float) (centerX + (Math.sin(angle) * (0.9144 + (0.05f * side))));
                    float y = (float) (centerY + (Math.cos(angle) * (0.9144 + (0.05f * side))));

                    cornerArcVertices[index++] = x;
                    cornerArcVertices[index++] = y;
                    cornerArcVertices[index++] = 0.0f;
                    cornerArcVertices[index++] = x / 1.5f;
                    cornerArcVertices[index++] = y / 1.5f;
                    cornerArcVertices[index++] = lineColor;
                }
                angle += anglePerSegment;
            }
        }
        this.cornerArcMesh.setVertices(cornerArcVertices);
    }

    /**
     * Loads textures for GameConfig.pitchType and does nothing if that type is already loaded;
     * pitchType starts null, so the first call always loads. It must run before renderPitch, which
     * binds pitchTexture and linesTexture without a null check.
     */
    public final void loadPitch() {
        // Only the enum reference is compared, so switching to a different type and back reloads
        // every file from disk.
        PitchType difficulty = GameConfig.pitchType;
        if (this.pitchType != difficulty) {
            // The old textures are disposed before the new ones load; until the loads below
            // finish, these fields still point at disposed textures.
            if (this.pitchTexture != null) {
                this.pitchTexture.dispose();
            }
            if (this.shadingTexture != null) {
                this.shadingTexture.dispose();
            }
            if (this.linesTexture != null) {
                this.linesTexture.dispose();
            }
            if (this.dirtTexture != null) {
                this.dirtTexture.dispose();
            }
            // The folder is the constant's name in lower case. Each pitch type therefore needs its
            // own folder holding pitch.png, dirt.png and lines.png, while pitchShading.png is
            // optional.
            String path = "gfx/pitches/" + difficulty.name().toLowerCase();
            this.pitchTexture = new Texture(Gdx.files.internal(path + "/pitch.png"));
            this.pitchTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            this.pitchTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // When shading is disabled, this block is skipped and shadingTexture stays null, so
            // renderPitch never touches outerShadingMesh, which only exists when shading is
            // enabled.
            if (this.pitchShadingEnabled) {
                FileHandle shadingFile = Gdx.files.internal(path + "/pitchShading.png");
                if (shadingFile.exists()) {
                    this.shadingTexture = new Texture(shadingFile);
                    this.shadingTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                } else {
                    this.shadingTexture = null;
                }
            }
            this.dirtTexture = new Texture(Gdx.files.internal(path + "/dirt.png"));
            this.dirtTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // The pitch type's shading colour, packed into one float. A packed value equal to 0.0f
            // skips both filling the dirt quads here and drawing them in renderPitch.
            this.shadingColorBits = GdxUtils.cachedColor(difficulty.shadingColor).toFloatBits();
            if (this.shadingColorBits != 0.0f) {
                // Two 10.248-unit squares centred on x = 34, one at each goal mouth. In the near
                // square, v = 1 lies on the y = -1 edge; in the far square it lies on the y = 106
                // edge. The dirt texture is thus mirrored so the same side of it faces the goal
                // line at both ends.
                this.shadingMesh.setVertices(new float[]{
                        28.876f, -1.0f, 0.0f, this.shadingColorBits, 0.0f, 1.0f,
                        39.124f, -1.0f, 0.0f, this.shadingColorBits, 1.0f, 1.0f,
                        39.124f, 9.248f, 0.0f, this.shadingColorBits, 1.0f, 0.0f,
                        28.876f, 9.248f, 0.0f, this.shadingColorBits, 0.0f, 0.0f,
                        28.876f, 95.752f, 0.0f, this.shadingColorBits, 0.0f, 0.0f,
                        39.124f, 95.752f, 0.0f, this.shadingColorBits, 1.0f, 0.0f,
                        39.124f, 106.0f, 0.0f, this.shadingColorBits, 1.0f, 1.0f,
                        28.876f, 106.0f, 0.0f, this.shadingColorBits, 0.0f, 1.0f
                });
            }
            this.linesTexture = new Texture(Gdx.files.internal(path + "/lines.png"));
            this.linesTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            this.linesTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // Assigned only after every load, so a later call with the same type returns at once
            // without touching any texture.
            this.pitchType = difficulty;
        }
    }

    /**
     * Draws the ground in back-to-front order so each layer blends over the previous one. The
     * order is grass, optional shading, markings, arcs, dirt, and finally the goal shadows.
     */
    public final void renderPitch() {
        this.textureShader.begin();
        this.textureShader.setUniformMatrix("u_projTrans", this.camera.combined);
        // The sampler is set to unit 0 once, and every bind below uses that default unit.
        this.textureShader.setUniformi("u_texture", 0);
        this.pitchTexture.bind();
        // Blending has not been enabled yet at this point, so the grass quad is drawn with
        // whatever blend state the previous draw left.
        this.outerMesh.render(this.textureShader, GL20.GL_TRIANGLE_STRIP);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        if (this.shadingTexture != null) {
            this.shadingTexture.bind();
            // Reached only when shadingTexture was loaded, which in turn requires
            // pitchShadingEnabled, the same condition under which the constructor created
            // outerShadingMesh.
            this.outerShadingMesh.render(this.textureShader, GL20.GL_TRIANGLE_STRIP);
        }
        this.linesTexture.bind();
        // The first 10 indices draw the boundary as one closed strip, and indices 10 to 13 fill
        // the halfway line as a fan.
        this.lineMesh.render(this.textureShader, GL20.GL_TRIANGLE_STRIP, 0, 10);
        this.lineMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 10, 4);
        for (int i = 0; i < 4; i++) {
            // Index offsets 14, 22, 30 and 38 draw the near penalty box, near six-yard box, far
            // penalty box and far six-yard box. Each is an open three-sided band of 8 indices.
            this.lineMesh.render(this.textureShader, GL20.GL_TRIANGLE_STRIP, 14 + (i * 8), 8);
        }
        // The penalty spots are 0.15-wide squares drawn as four-index fans.
        this.lineMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 46, 4);
        this.lineMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 50, 4);
        this.centreCircleMesh.render(this.textureShader, GL20.GL_TRIANGLE_STRIP);
        this.penaltyArcMesh.render(this.textureShader, GL20.GL_TRIANGLE_STRIP);
        this.mirroredPenaltyArcMesh.render(this.textureShader, GL20.GL_TRIANGLE_STRIP);
        for (int i = 0; i < 4; i++) {
            // cornerArcMesh has no indices, so offset and count are in vertices: corner i starts
            // at vertex 16 * i and uses 16. Corner 2, for example, covers vertices 32 to 47.
            this.cornerArcMesh.render(this.textureShader, GL20.GL_TRIANGLE_STRIP, ((segmentCount * i) << 1), segmentCount << 1);
        }
        // Same test as loadPitch, so the dirt mesh is only drawn after it has been filled.
        if (this.shadingColorBits != 0.0f) {
            this.dirtTexture.bind();
            this.shadingMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 0, 4);
            this.shadingMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 4, 4);
        }
        this.textureShader.end();
        this.colorShader.begin();
        this.colorShader.setUniformMatrix("u_projTrans", this.camera.combined);
        // Blending is enabled again after switching shaders, so the translucent shadows draw
        // blended regardless of the state left by the texture pass.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        this.goalShadowMesh.render(this.colorShader, GL20.GL_TRIANGLE_FAN, 0, 6);
        // The far shadow is the same mesh shifted 107 units in y, not mirrored. Its y range of -2
        // to 0.05 becomes 105 to 107.05, behind the far goal, and the shadow keeps the same
        // kickOffset direction.
        this.translationMatrix.setToTranslation(0.0f, 107.0f, 0.0f);
        this.transformMatrix.set(this.camera.combined);
        // Matrix4.mul stores the product in its first array, so transformMatrix becomes
        // camera.combined times the translation, and the translation applies first to each vertex.
        Matrix4.mul(this.transformMatrix.val, this.translationMatrix.val);
        this.colorShader.setUniformMatrix("u_projTrans", this.transformMatrix);
        this.goalShadowMesh.render(this.colorShader, GL20.GL_TRIANGLE_FAN, 0, 6);
        this.colorShader.end();
    }

    /**
     * Draws the near goal's net and frame, then the same meshes again under a mirror about y =
     * 105.
     */
    public final void renderGoals() {
        // The mirror pass flips triangle winding and the net faces are seen from both sides, so
        // culling is turned off here. This method never turns it back on, and blending also stays
        // enabled afterwards.
        Gdx.gl.glDisable(GL20.GL_CULL_FACE);
        this.textureShader.begin();
        this.textureShader.setUniformMatrix("u_projTrans", this.camera.combined);
        this.netTexture.bind();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Four fans, one per net face: the left side, the back, the right side and the roof. The
        // net is drawn before the frame.
        this.netMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 0, 4);
        this.netMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 4, 4);
        this.netMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 8, 4);
        this.netMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 12, 4);
        this.textureShader.end();
        this.colorShader.begin();
        this.colorShader.setUniformMatrix("u_projTrans", this.camera.combined);
        for (int i = 0; i < 4; i++) {
            // Index offsets 0, 8, 16 and 24 select the front face, back face, inner skin and outer
            // skin of the frame.
            this.goalMesh.render(this.colorShader, GL20.GL_TRIANGLE_STRIP, i * 8, 8);
        }
        this.colorShader.end();
        this.textureShader.begin();
        // Mirror the goal onto the far end of the pitch
        this.translationMatrix.setToTranslation(0.0f, 105.0f, 0.0f);
        // Translating by 105 and scaling y by -1 maps y to 105 - y. The net's back at y -2 lands
        // at 107, and the frame's front face at y 0.05 lands at 104.95.
        this.translationMatrix.scale(1.0f, -1.0f, 1.0f);
        this.transformMatrix.set(this.camera.combined);
        // The same product as in renderPitch, so the mirror applies in world space before the
        // camera transform.
        Matrix4.mul(this.transformMatrix.val, this.translationMatrix.val);
        this.textureShader.setUniformMatrix("u_projTrans", this.transformMatrix);
        this.netTexture.bind();
        this.netMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 0, 4);
        this.netMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 4, 4);
        this.netMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 8, 4);
        this.netMesh.render(this.textureShader, GL20.GL_TRIANGLE_FAN, 12, 4);
        this.textureShader.end();
        this.colorShader.begin();
        // Reuses the mirror matrix computed for the nets so the far frame lines up with the far
        // net.
        this.colorShader.setUniformMatrix("u_projTrans", this.transformMatrix);
        for (int i = 0; i < 4; i++) {
            this.goalMesh.render(this.colorShader, GL20.GL_TRIANGLE_STRIP, i * 8, 8);
        }
        this.colorShader.end();
    }

    @Override
    public final void dispose() {
        this.centreCircleMesh.dispose();
        this.cornerArcMesh.dispose();
        this.shadingMesh.dispose();
        // The textures created by loadPitch go through GdxUtils.disposeTexture. The net texture,
        // always created in the constructor, is disposed directly.
        GdxUtils.disposeTexture(this.dirtTexture);
        this.goalShadowMesh.dispose();
        this.outerMesh.dispose();
        GdxUtils.disposeTexture(this.pitchTexture);
        GdxUtils.disposeTexture(this.shadingTexture);
        // Null-checked because the constructor creates this mesh only when pitchShadingEnabled is
        // true.
        if (this.outerShadingMesh != null) {
            this.outerShadingMesh.dispose();
        }
        this.lineMesh.dispose();
        GdxUtils.disposeTexture(this.linesTexture);
        this.mirroredPenaltyArcMesh.dispose();
        this.netMesh.dispose();
        this.netTexture.dispose();
        this.colorShader.dispose();
        this.goalMesh.dispose();
        this.textureShader.dispose();
        this.penaltyArcMesh.dispose();
    }
}
