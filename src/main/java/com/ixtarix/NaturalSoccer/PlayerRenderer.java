/*
 * Renders one match frame in a fixed order: the camera is set from MatchCamera, then the pitch,
 * the snapshot's trail dots and the ball glow are drawn, then players with their shadows, the ball
 * and the goals in an order chosen by the ball's height. Outfield sprites come from per-team
 * textures that refresh rebuilds through KitRecolorer, while goalkeepers share one texture loaded
 * in the constructor. Each atlas stores a frame at its id and a mirrored copy at id plus 64. When
 * individualizedHair is set, a second shader tints hair, and optionally skin, per player from
 * colors that refresh fills in. refresh must run before handleResult, or the outfield sprite slots
 * are still empty.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public final class PlayerRenderer implements Presentable {
   /**
    * Indexed [team][frame]; frame ids come from the region list, and ids plus 64 hold the mirrored
    * copies.
    */
   private AtlasRegion[][] playerSprites = new AtlasRegion[2][128];
   /**
    * Shared by both teams, since drawPlayers looks up slot 0 here without using the team index.
    */
   private AtlasRegion[] goalieSprites = new AtlasRegion[128];
   private Texture goalieTexture;
   private SpriteBatch batch;
   private SphereMesh ballModel;
   private ShaderProgram shader;
   private ShaderProgram ballShader;
   private Texture ballTexture;
   private TextureRegion glowRegion;
   private TextureRegion playerDotRegion;
   private SoccerApplication gameContext;
   private MatchEngine matchState;
   private Matrix4 bodyMatrix = new Matrix4();
   private JsonValue playerRegions;
   private static final boolean useSkinColor;
   /**
    * One entry per team and slot, 22 in all, in the order drawPlayers walks them; entries 0 and 11
    * (the goalkeepers) stay transparent black, so the shader's mix keeps the base pixel for them.
    */
   private Color[] hairColors;
   private Color[] skinColors;
   private byte[] colorData;
   private byte[] blendData;
   /**
    * One generated texture per team; refresh disposes the old one before building its replacement.
    */
   private Texture[] regionTextures = new Texture[2];
   private KitRecolorer blender;
   private static final boolean individualizedHair;
   private ShaderProgram hairShader;
   private Texture hairTexture;
   /**
    * Scratch matrix shared by drawPlayers and drawBall and overwritten on each use.
    */
   private Matrix4 transformMatrix = new Matrix4();
   private Matrix4 viewMatrix = new Matrix4();
   private PitchRenderer pitchRenderer;

   /**
    * Throws IllegalArgumentException when the ball shader, or the hair shader when it is needed,
    * fails to compile.
    */
   public PlayerRenderer(SoccerApplication context, SpriteBatch batch, ShaderProgram shader, Texture texture) {
      this.gameContext = context;
      this.matchState = context.engine;
      this.batch = batch;
      this.shader = shader;
      this.ballModel = new SphereMesh();
      this.ballTexture = new Texture(Gdx.files.internal("gfx/ball_texture.png"));
      // The glow and the trail dot are the first two 64 by 64 cells of the first column of the
      // shared texture.
      this.glowRegion = new TextureRegion(texture, 0, 0, 64, 64);
      this.playerDotRegion = new TextureRegion(texture, 0, 64, 64, 64);
      JsonValue playersJson = (new JsonReader()).parse(Gdx.files.internal("data/players.json"));
      this.playerRegions = playersJson.get("regions");
      this.colorData = Gdx.files.internal("gfx/players.colors").readBytes();
      this.blendData = Gdx.files.internal("gfx/players.blends").readBytes();
      this.blender = new KitRecolorer();
      JsonValue goalieJson = (new JsonReader()).parse(Gdx.files.internal("data/goalie.json"));
      JsonValue goalieRegions = goalieJson.get("regions");
      this.goalieTexture = new Texture(Gdx.files.internal("gfx/goalie.png"));
      this.goalieTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
      // each frame also gets a mirrored copy 64 slots further on
      for(JsonValue region : goalieRegions) {
         AtlasRegion sprite = new AtlasRegion(this.goalieTexture, region);
         this.goalieSprites[sprite.id] = sprite;
         AtlasRegion mirrored = new AtlasRegion(this.goalieTexture, region);
         this.goalieSprites[mirrored.id + 64] = mirrored;
         this.goalieSprites[mirrored.id + 64].flip(true, false);
      }

      this.pitchRenderer = new PitchRenderer(shader, context.shader, context.camera);
      Vec3 lightDirection = VectorPool.acquire();
      // The light comes from the opposite side to the kick offset used for shadows; an offset of
      // (0, 0) gives a light of (0, 0, -1).
      lightDirection.set(-GameConfig.kickOffset.x, GameConfig.kickOffset.y, -1.0F).normalize();
      // The light direction is written into the source as literals, so it is fixed once the shader
      // is built; diffuse is the square root of the clamped dot product, but never below 0.3, so
      // faces turned away keep 30% brightness.
      String ballVertexShader = "uniform mat4 u_projTrans;      \nuniform mat4 u_modelViewMatrix;       \nattribute vec4 a_position;     \nattribute vec4 a_color;        \nattribute vec3 a_normal;       \nattribute vec2 a_texCoord0;\nvarying vec4 v_color;          \nvarying vec2 v_texCoords;\nvoid main()                    \n{                              \n   vec3 modelViewNormal = vec3(u_modelViewMatrix * vec4(a_normal, 0.0));     \n   float diffuse = max(sqrt(max(dot(modelViewNormal, vec3(" + lightDirection.x + "," + lightDirection.y + "," + lightDirection.z + ")), 0.0)), 0.3);       \n   v_color = vec4(vec3(a_color) * diffuse,1);\n   v_texCoords = a_texCoord0;\n   gl_Position = u_projTrans * a_position;\n}\n";
      ShaderProgram ballProgram = new ShaderProgram(ballVertexShader, "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP \n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main()\n{\n  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n}");
      if (!ballProgram.isCompiled()) {
         throw new IllegalArgumentException("couldn't compile shader: " + ballProgram.getLog());
      } else {
         this.ballShader = ballProgram;
         // With depth testing and depth writes off, only draw order decides what covers what,
         // which is why handleResult orders players, ball and goals by ball height.
         Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
         Gdx.gl.glDepthMask(false);
         if (individualizedHair) {
            String hairVertexShader = "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n\nvoid main()\n{\n   v_color = a_color;\n   v_texCoords = a_texCoord0;\n   gl_Position =  u_projTrans * a_position;\n}\n";
            // Without skin color, the hair texture times hairColor is blended over the sprite by
            // its own alpha; with it, the red channel weights hairColor, the green channel weights
            // skinColor and alpha comes from the texture times hairColor's alpha.
            String hairFragmentShader = "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP \n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform sampler2D u_hairTexture;\nuniform vec4 hairColor;\n" + (useSkinColor?"uniform vec4 skinColor;\n":"") + "void main()\n{\n" + (useSkinColor?"  vec4 base = texture2D(u_texture,v_texCoords);\n  vec4 indivTex = texture2D(u_hairTexture,v_texCoords);\n  vec4 color = indivTex.r*hairColor + indivTex.g*skinColor ;      \n  color.a = indivTex.a*hairColor.a;\n  gl_FragColor = mix(base,color,color.a);\n":"  vec4 base = texture2D(u_texture,v_texCoords);\n  vec4 hair = texture2D(u_hairTexture,v_texCoords)*hairColor;\n  gl_FragColor = mix(base,hair,hair.a);\n") + "}";
            ShaderProgram hairProgram = new ShaderProgram(hairVertexShader, hairFragmentShader);
            if (!hairProgram.isCompiled()) {
               throw new IllegalArgumentException("couldn't compile shader: " + hairProgram.getLog());
            }

            this.hairShader = hairProgram;
            this.hairTexture = new Texture(Gdx.files.internal("gfx/player_" + (useSkinColor?"individualization":"hair") + ".png"));
            this.hairTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            // 22 colors cover two teams of 11, matching the colorIndex count in drawPlayers.
            this.hairColors = new Color[22];
            this.skinColors = new Color[22];

            for(int i = 0; i < this.hairColors.length; ++i) {
               this.hairColors[i] = new Color(0.0F, 0.0F, 0.0F, 0.0F);
               this.skinColors[i] = new Color(0.0F, 0.0F, 0.0F, 0.0F);
            }

            // The hair texture lives on unit 1; switching the active unit back to 0 keeps later
            // binds on the unit the batch samples as u_texture.
            this.hairTexture.bind(1);
            Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
         } else {
            this.hairShader = null;
            this.hairColors = null;
            this.skinColors = null;
            this.hairTexture = null;
         }

      }
   }

   @Override
   public final void handleResult(GameSnapshot snapshot, MatchCamera cameraSettings) {
      Camera camera = this.gameContext.camera;
      Vec3 target = cameraSettings.getPosition();
      Vec3 offset = cameraSettings.offset;
      // The camera sits at the target plus the horizontal offset, keeps the target's height and
      // looks at the target's point on the ground plane.
      camera.position.set(target.x + offset.x, target.y + offset.y, target.z);
      camera.lookAt(target.x, target.y, 0.0F);
      // Screen up is the pitch's y axis turned by the pitch view, as the sticks are (MatchCamera.rotate).
      Vec3 up = VectorPool.acquireXY(0.0F, 1.0F);
      cameraSettings.rotate(up);
      camera.up.set(up.x, up.y, 0.0F);
      camera.update();
      // drawBall turns culling on and leaves it on, so every frame turns it off again before the
      // flat sprites are drawn.
      Gdx.gl.glDisable(GL20.GL_CULL_FACE);
      this.pitchRenderer.renderPitch();
      this.batch.begin();
      this.shader.setUniformMatrix("u_projTrans", this.gameContext.camera.combined);
      this.shader.setUniformi("u_texture", 0);
      boolean kickoff = snapshot.kickoff;

      for(int i = 0; i < snapshot.cursor; ++i) {
         Vec3 point = snapshot.trail[i];
         // A trail point's z holds its palette index; the ARGB value is split into channels, for
         // example 0x80FF0000 gives red 1 and alpha 128/255, about 0.5, with the unsigned shift
         // keeping alpha positive.
         int paletteIndex = (int)point.z;
         int argb = GameConfig.palette[paletteIndex];
         float red = (float)(argb >> 16 & 255) / 255.0F;
         float green = (float)(argb >> 8 & 255) / 255.0F;
         float blue = (float)(argb & 255) / 255.0F;
         float alpha = (float)(argb >>> 24) / 255.0F;
         this.batch.setColor(red, green, blue, alpha);
         // Each dot is a 2 by 2 square centered on the point.
         this.batch.draw(this.playerDotRegion, point.x - 1.0F, point.y - 1.0F, 2.0F, 2.0F);
      }

      this.batch.flush();
      Vec3 ball = snapshot.ballPos;
      // The kickoff flag gates both the glow here and the ball in drawBall.
      if (kickoff) {
         // The glow slides along the kick offset as the ball rises and grows with height, while
         // its alpha is the square of a fade: at z 0 it is 0.512 wide with alpha 1, at z 3.3 it is
         // 1.024 wide with alpha 0.81, and above z 32.8 the fade stays at 0.2/33.
         float glowX = ball.x - 0.256F + ball.z * GameConfig.kickOffset.x;
         float glowY = ball.y - 0.256F + ball.z * GameConfig.kickOffset.y;
         float glowSize = 0.512F * (ball.z / 3.3F + 1.0F);
         float fade = Math.max(0.2F, 33.0F - ball.z) / 33.0F;
         this.shader.setUniformMatrix("u_projTrans", this.gameContext.camera.combined);
         this.batch.setColor(1.0F, 1.0F, 1.0F, fade * fade);
         this.batch.draw(this.glowRegion, glowX, glowY, glowSize, glowSize);
      }

      this.batch.end();
      // draw order depends on the ball's height
      if (ball.z > 2.44F) {
         this.batch.begin();
         this.drawPlayers(snapshot);
         this.batch.end();
         this.pitchRenderer.renderGoals();
         this.drawBall(kickoff, snapshot);
      } else if (ball.z > 1.85F) {
         this.batch.begin();
         this.drawPlayers(snapshot);
         this.batch.end();
         this.drawBall(kickoff, snapshot);
         this.pitchRenderer.renderGoals();
      } else {
         this.drawBall(kickoff, snapshot);
         this.batch.begin();
         this.drawPlayers(snapshot);
         this.batch.end();
         this.pitchRenderer.renderGoals();
      }

   }

   private void drawPlayers(GameSnapshot snapshot) {
      Gdx.gl.glDisable(GL20.GL_CULL_FACE);
      this.batch.setProjectionMatrix(this.gameContext.camera.combined);

      int pass;
      int colorIndex;
      // the first pass draws the shadows, the second the players
      for(pass = 0; pass < 2; ++pass) {
         boolean shadowPass = pass == 0;
         if (individualizedHair) {
            if (shadowPass) {
               this.batch.setShader(this.shader);
            } else {
               this.batch.setShader(this.hairShader);
               this.hairShader.setUniformi("u_texture", 0);
               this.hairShader.setUniformi("u_hairTexture", 1);
               this.hairTexture.bind(1);
               Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
            }
         }

         colorIndex = 0;

         for(int team = 0; team < 2; ++team) {
            Team[] teams = this.matchState.teams.teamList;

            for(int slot = 0; slot < 11; ++slot) {
               if (individualizedHair && !shadowPass) {
                  this.hairShader.setUniformf("hairColor", this.hairColors[colorIndex]);
                  if (useSkinColor) {
                     this.hairShader.setUniformf("skinColor", this.skinColors[colorIndex]);
                  }

                  ++colorIndex;
               }

               int frame = snapshot.playerFrames[team][slot];
               // A negative frame means this slot is not drawn this frame.
               if (frame >= 0) {
                  AtlasRegion sprite;
                  // Slot 0 of each team is the goalkeeper and takes its frame from the shared
                  // goalie atlas.
                  if (slot == 0) {
                     sprite = this.goalieSprites[frame];
                  } else {
                     sprite = this.playerSprites[team][frame];
                  }

                  Vec3 position = snapshot.playerPos[team][slot];
                  float facing = snapshot.playerFacing[team][slot];
                  Vec3 drawPos = VectorPool.acquireCopy(position);
                  // The height is lifted by 1.85 and kept at 0.5 or more; it feeds only the
                  // shadow's offset and stretch, for example z 0 gives 1.85, shifting the shadow
                  // by 0.4625 times the kick offset and stretching it by 1 plus 0.925 times it.
                  drawPos.z += 1.85F;
                  drawPos.z = Math.max(drawPos.z, 0.5F);
                  // Drawing at minus the hotspot puts the hotspot on the player's position, and
                  // the rotation turns the sprite about that point.
                  float originX = -sprite.hotspot.x;
                  float originY = -sprite.hotspot.y;
                  if (shadowPass) {
                     this.transformMatrix.setToTranslation(drawPos.x + drawPos.z * GameConfig.kickOffset.x * 0.5F / 2.0F, drawPos.y + drawPos.z * GameConfig.kickOffset.y * 0.5F / 2.0F, 0.0F);
                     // facing is in radians; the sprite is turned by it plus half a turn.
                     this.transformMatrix.rotate(0.0F, 0.0F, 1.0F, MathUtils.toDegrees(facing) + 180.0F);
                     this.transformMatrix.scale(drawPos.z * GameConfig.kickOffset.x * 0.5F + 1.0F, drawPos.z * GameConfig.kickOffset.y * 0.5F + 1.0F, 1.0F);
                     this.batch.setTransformMatrix(this.transformMatrix);
                     this.batch.setColor(0.0F, 0.0F, 0.0F, 0.2F);
                     this.batch.draw(sprite, originX, originY, sprite.scaleX, sprite.scaleY);
                  } else {
                     this.transformMatrix.setToTranslation(drawPos.x, drawPos.y, 0.0F);
                     this.transformMatrix.rotate(0.0F, 0.0F, 1.0F, MathUtils.toDegrees(facing) + 180.0F);
                     this.batch.setTransformMatrix(this.transformMatrix);
                     this.batch.setColor(Color.WHITE);
                     this.batch.draw(sprite, originX, originY, sprite.scaleX, sprite.scaleY);
                  }

                  if (individualizedHair && !shadowPass) {
                     // Uniforms reach the GPU only when the batch flushes, so each player is
                     // flushed before the next one changes hairColor and skinColor; without this,
                     // every player in a batch would take the last colors set.
                     this.batch.flush();
                  }
               }
            }
         }
      }

      // Restores the base shader so the next batch.begin does not start with the hair shader.
      if (individualizedHair) {
         this.batch.setShader(this.shader);
      }

   }

   /**
    * ballVisible is the snapshot's kickoff flag; when it is false, nothing is drawn.
    */
   private void drawBall(boolean ballVisible, GameSnapshot snapshot) {
      if (ballVisible) {
         this.ballShader.begin();
         this.ballShader.setUniformi("u_texture", 0);
         this.ballTexture.bind();
         Gdx.gl.glEnable(GL20.GL_CULL_FACE);
         // The ball is scaled up with height, so z 5 draws it twice as large.
         float scale = snapshot.ballPos.z / 5.0F + 1.0F;
         snapshot.ballOrientation.toMatrix(this.bodyMatrix.val);
         this.viewMatrix.setToTranslation(snapshot.ballPos.x, snapshot.ballPos.y, snapshot.ballPos.z);
         this.viewMatrix.scale(scale, scale, scale);
         // The model matrix is translation, then uniform scale, then the orientation's rotation;
         // Matrix4.mul(a, b) stores a times b in a, so u_projTrans becomes camera.combined times
         // the model matrix.
         this.viewMatrix.mul(this.bodyMatrix);
         this.transformMatrix.set(this.gameContext.camera.combined);
         Matrix4.mul(this.transformMatrix.val, this.viewMatrix.val);
         this.ballShader.setUniformMatrix("u_projTrans", this.transformMatrix);
         // The normal matrix is view times rotation only, leaving out translation and scale so the
         // shader's normals keep their direction for lighting.
         this.viewMatrix.set(this.gameContext.camera.view);
         this.transformMatrix.set(this.bodyMatrix);
         Matrix4.mul(this.viewMatrix.val, this.transformMatrix.val);
         this.ballShader.setUniformMatrix("u_modelViewMatrix", this.viewMatrix);
         this.ballModel.mesh.render(this.ballShader, GL20.GL_TRIANGLE_STRIP);
         this.ballShader.end();
      }

   }

   @Override
   public final void dispose() {
      this.ballModel.mesh.dispose();
      this.ballShader.dispose();
      this.ballTexture.dispose();
      this.goalieTexture.dispose();
      // Both team textures are created only by refresh, so they go through GdxUtils.disposeTexture
      // rather than a direct dispose.
      GdxUtils.disposeTexture(this.regionTextures[0]);
      GdxUtils.disposeTexture(this.regionTextures[1]);
      this.pitchRenderer.dispose();
      // The hair texture and shader exist only when individualizedHair is set.
      if (individualizedHair) {
         this.hairTexture.dispose();
         this.hairShader.dispose();
      }

   }

   @Override
   public final void refresh() {
      int colorIndex = 0;
      this.pitchRenderer.loadPitch();

      for(int team = 0; team < 2; ++team) {
         // A fresh buffer of 262144 pixels per team is filled by KitRecolorer from the color and
         // blend data and the team's formation.
         int[] pixels = new int[262144];
         this.blender.composite(this.colorData, this.blendData, this.matchState.teams.teamList[team].formation, pixels, useSkinColor);
         GdxUtils.disposeTexture(this.regionTextures[team]);
         this.regionTextures[team] = new Texture(new IntArrayTextureData(pixels));
         this.regionTextures[team].setFilter(TextureFilter.Linear, TextureFilter.Linear);
         // Sprites are recreated against the new texture, since the old regions still point at the
         // texture disposed just above.
         for(JsonValue region : this.playerRegions) {
            AtlasRegion sprite = new AtlasRegion(this.regionTextures[team], region);
            this.playerSprites[team][sprite.id] = sprite;
            AtlasRegion mirrored = new AtlasRegion(this.regionTextures[team], region);
            this.playerSprites[team][mirrored.id + 64] = mirrored;
            this.playerSprites[team][mirrored.id + 64].flip(true, false);
         }
      }

      if (individualizedHair) {
         // the goalkeeper's color slot of each team is skipped
         for(int team = 0; team < 2; ++team) {
            Team teamData = this.matchState.teams.teamList[team];
            // slotIndex starts one past the team's first entry, so the colors fill entries 1 to 10
            // and then 12 to 21, with alpha forced to 1.
            int slotIndex = colorIndex + 1;

            for(int player = 1; player < 11; ++player) {
               Color color = this.hairColors[slotIndex];
               Color.rgb888ToColor(color, teamData.orderedPlayers[player].getAppearance().hairColor);
               color.a = 1.0F;
               color = this.skinColors[slotIndex];
               Color.rgb888ToColor(color, teamData.orderedPlayers[player].getAppearance().skinColor);
               color.a = 1.0F;
               ++slotIndex;
            }

            colorIndex = slotIndex;
         }
      }

   }

   static {
      // By operator precedence, useSkinColor comes out equal to individualizedHair: either the
      // console flag is set, or the app is a desktop app, which makes both true.
      individualizedHair = GameConfig.onOuya || Gdx.app.getType().equals(ApplicationType.Desktop);
      useSkinColor = GameConfig.onOuya || Gdx.app.getType().equals(ApplicationType.Desktop) && individualizedHair;
   }
}
