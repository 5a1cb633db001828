/*
 * Draws each frame of a match: it turns the engine's player actions into animation frames and
 * facing angles, hands them to a player renderer, then draws the mini-radar, a fade overlay and
 * the 2D text overlays. show() must run before start(), because start() fills the snapshot that
 * show() creates. start() draws live play in three phases: pose collection, radar and fade, then
 * one SpriteBatch session for the text. stop() draws replays from the replay buffer's stored
 * snapshot, and start() feeds that buffer during pregame camera mode. hide() and setOptions()
 * prepare the radar vertex array; hide() writes its colours and start() rewrites its quads from
 * float 16 on every frame.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import java.util.EnumSet;

/**
 * Orchestrates the entire on-field visual presentation for the match.
 * <p>
 * Draws the players, the mini-radar, score and clock, half-time statistics,
 * state messages and the replay progress bar.
 */
public final class HudLayout implements Disposable, RadarView
{

	/**
	 * Frame numbers for the diving phase, picked by dive depth; with two entries, a depth below
	 * 0.5 gives 4 and a depth of 0.5 or more gives 5.
	 */
	private static final int[] DIVING_FRAMES   = { 4, 5 };
	/**
	 * Goalkeeper jump frames, indexed by airTime times three; an air time of 0.5 gives index 1,
	 * which is frame 7.
	 */
	private static final int[] GOAL_KEEP_FRAMES = { 6, 7, 6 };

	// Run cycle frame indices
	private final int[] fieldTileIndices = { 0, 3, 2, 1, 1, 2, 3, 0, 67, 66, 65, 65, 66, 67 };

	// ── Injected dependencies ───────────────────────────────────────────
	private final SoccerApplication        game;
	/**
	 * Receives shaderBatch, shader and spriteSheet from this class, and dispose() here releases
	 * those three as well.
	 */
	private final Presentable              fieldView;

	// ── Scene / game-state references ───────────────────────────────────
	private       SpriteBatch              batch;
	/**
	 * Per-frame pose snapshot, null until show() runs; start() rewrites it every frame and may
	 * pass it to the replay buffer.
	 */
	private       GameSnapshot             fieldData;
	/**
	 * Fatigue thresholds mapped to hop frames 8 to 11; start() searches it by the player's
	 * fatigue.
	 */
	private final ItemList progressCurve;
	/**
	 * One reusable holder per player slot, built once in the constructor so the hop branch
	 * allocates nothing; actionTimer indexes it, so it has to stay within 0 to 21.
	 */
	private final ItemPair[]               playerStates = new ItemPair[22];

	// ── Score / player labels ───────────────────────────────────────────
	private final ScoreLayout            scoreLabel;
	/**
	 * Caches its rendered text and is rebuilt only when the minute count changes.
	 */
	private final MinuteDisplay clockLabel;
	private final StatsPanelText       statsPanel;

	// ── Mini-radar ──────────────────────────────────────────────────────
	private       MiniPitchRenderer                  radarView;
	// ── Render helpers ──────────────────────────────────────────────────
	private       ShapeRenderer            accentShapes;
	private       ShaderProgram            shader;
	private       SpriteBatch              shaderBatch;
	private	      ShapeRenderer				shapes;
	private       Mesh                     quadMesh;
	private       BitmapFont               font;
	private final ScreenText			   messageLabel;
	private       IndicatorRenderer  trailRenderer;
	private       ScreenText               demoLabel;
	/**
	 * Set through setScale(); a value above zero draws a black full-screen rectangle, and it also
	 * caps the opacity of the state message.
	 */
	private       float                    fadeAlpha;          // fade overlay opacity

	private       Matrix4                  transform;

	private		  Texture                 spriteSheet;
	/**
	 * Last ball holder whose name was shown; the name label changes only when the current holder
	 * differs from it.
	 */
	private MatchPlayer lastPlayer;

	/**
	 * Constructs the HUD and initializes foundational rendering resources
	 * such as sprite sheets, shaders, and text labels.
	 *
	 * @param game Main game class with oversight of global engines.
	 */
	public HudLayout(SoccerApplication game)
	{
	
		this.game        = game;
						                                                                               
		// This shader is shared by shaderBatch and the player renderer, and dispose() releases it
		// here.
		shader                   = SpriteBatch.createDefaultShader();
		// Batch of up to 100 sprites with standard alpha blending, used by the player renderer.
		shaderBatch              = new SpriteBatch(100, shader );
		shaderBatch.setBlendFunction( GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA );
		
		shapes					= new ShapeRenderer();
		accentShapes            = new ShapeRenderer();

		// allocate mesh for quads
		this.quadMesh = new Mesh( true, 4, 0, VertexAttribute.Position(), VertexAttribute.ColorPacked()  );
		
		accentShapes.setColor(Color.YELLOW);

		
		Color[] trailColors = new Color[] {
			Color.YELLOW, Color.CYAN, Color.RED, Color.MAGENTA, Color.BLUE, Color.PINK
		};
		
		spriteSheet = new Texture(Gdx.files.internal("gfx/spritesA.png"));
		spriteSheet.setFilter( TextureFilter.Linear, TextureFilter.Linear );
		spriteSheet.setWrap( TextureWrap.ClampToEdge, TextureWrap.ClampToEdge );
		TextureRegion leftRegion = new TextureRegion( spriteSheet, 0,64,64,64);
		TextureRegion rightRegion = new TextureRegion( spriteSheet, 128,64,64,64);
		TextureRegion jumpRegion = new TextureRegion( spriteSheet, 196,64,64,64);
		


		// The renderer draws players with the shared batch, shader and sprite sheet rather than
		// creating its own.
		this.fieldView = new PlayerRenderer(
			game,
			this.shaderBatch,
			this.shader,
			this.spriteSheet
		);

		this.transform        = new Matrix4();
		this.batch            = new SpriteBatch();
		// Thresholds in ascending order, which the binary search in start() depends on: 0, 1/6,
		// 1/3 and 1/2 map to frames 8, 9, 10 and 11.
		this.progressCurve = new ItemList( new WeightedIndex[] {
			new WeightedIndex(8, 0.00f),    
			new WeightedIndex(9, 1 / 6f),  
			new WeightedIndex(10, 1 / 3f),  
			new WeightedIndex(11, 0.50f)
		} );

		for (int i = 0; i < this.playerStates.length; i++) {
			this.playerStates[i] = new ItemPair();
		}

		// Opaque white packed into one float, so the quad takes no tint.
		final float vertColor = Color.toFloatBits(1, 1, 1, 1);
		float scale = 1.0f;

		// Unit square from (0,0) to (1,1); each vertex is x, y, z and packed colour, four floats
		// to match the mesh attributes.
		this.quadMesh.setVertices(new float[] {
			0, 0        , 0, vertColor,
			scale, 0    , 0, vertColor,
			scale, scale, 0, vertColor,
			0, scale    , 0, vertColor
		});

		FileHandle fhFont    = Gdx.files.internal( "fonts/ingame.fnt" );
		FileHandle fhFontGfx = Gdx.files.internal( "fonts/ingame.png" );
		// The last argument, false, keeps the font unflipped, so drawing y grows upward from the
		// bottom of the screen.
		this.font            = new BitmapFont( fhFont, fhFontGfx, false);

		// Extra cap height for the in-game font
		font.getData().capHeight += 5.0f;
       // Score and clock labels
        this.scoreLabel          	= new ScoreLayout( game.engine, this.font );
        // The clock and the score share the in-game font, while the stats panel uses the menu
        // skin's default font.
        this.clockLabel          	= new MinuteDisplay( game.engine, this.font );

        // Half-time statistics
        this.statsPanel            	= new StatsPanelText( game.engine,  game.menu.skin.getFont( "default-font" ) );

        // Mini-pitch
        this.radarView            	= new MiniPitchRenderer( game );
        
        // Selected player name
        ControllerManager.getInstance().hasControllers();
		// Shows the ball holder's name in start(); hide() clears it.
		this.messageLabel     = new ScreenText( this.font, null );
        ControllerManager.getInstance().hasControllers();
        
    }


	/**
	 * Creates the snapshot that collects the player poses for each frame.
	 */
	@Override
	public final void show()
	{
		// start() dereferences this snapshot, so it needs this call first.
		this.fieldData    = new GameSnapshot( game.engine );
	}

	@Override
	public final void setScale( float a0){
		// Only stored here; start() reads it for the fade rectangle and to dim the state message.
		this.fadeAlpha = a0;
	}

	/**
	 * Reads live game physics and determines appropriate animation flags for
	 * all 22 active players, then delegates to the batched renderer.
	 * Also draws UI overlays (scores, clock, statistics, messages) within
	 * a single SpriteBatch session.
	 */
	@Override
	public final void start()
	{
		// ═══════════════════════════════════════════════════════════════
		// PHASE 1 – FIELD PLAYER POSE COLLECTION
		// Iterate all players on pitch, determine animation frame flags
		// (run/hop/jump/dive/slide cycling) and push to fieldData.
		// ═══════════════════════════════════════════════════════════════
		
		this.fieldData.resetCursor();
		
		// Read once per frame; the radar loop reaches the engine through radar.context instead.
		final MatchEngine engine = game.engine;
		
		// True whenever no player holds the ball.
		this.fieldData.kickoff  = !engine.inputState.hasBallHolder();
		this.fieldData.state    = engine.currentState.stateId;
		
		for( Team team : game.engine.teams.teamList )
		{
			for ( MatchPlayer player : team.startingPlayers )
			{
				if ( player.isIdle() )
				{
					// Idle players get -1 and skip the facing, flags and radar push below.
					this.fieldData.playerFrames[ team.index ][ player.playerNumber ] = -1;
					continue;
				}
					
				int   flags = 0;
				// Facing angle: direction of movement, otherwise the default for the team side.
				float facing   = ( player.velocity.lengthSquared() > ( player.isGoalkeeper ? 9.0 : 0.01 ) ) ? player.velocity.angle() : ( player.velocity2.lengthSquared() > 0.01 ) ? player.velocity2.angle() : (float)( player.team.teamSide == FieldSide.UP_FIELD ? 0f : Math.PI);
				
				if ( player.currentAction == player.behaviour.run )
				{
					// Below a squared speed of 2 the phase is forced to 0, which picks the first
					// tile, so near-still runners show a standing frame.
					final float phase = player.velocity.lengthSquared() < 2f ? 0 : ( (RunAnimation)player.currentAction ).cyclePhase;
					
					flags             = this.fieldTileIndices[ (int)( phase * this.fieldTileIndices.length ) ];
					
					if ( !player.isGoalkeeper && engine.currentState == engine.stateMachine.passState &&
						engine.stateMachine.passState.canCelebrate( player ) )
					{
						// Shifts the tile by 13 for outfield players who may celebrate during the
						// pass state.
						flags += 13;
					}
				}
				else if ( player.currentAction == player.behaviour.hop )
				{
					// Reuses the holder for this action-timer slot and points it at the shared
					// fatigue curve.
					ItemPair state   = this.playerStates[ player.actionTimer ];
					state.list     = this.progressCurve;
					
					float p        = player.fatigue;
					
					int   low      = 0;
					int   high     = state.list.items.length - 1;
					WeightedIndex found;
					
					// Binary search for the matching threshold, else the last one below it
					while ( true )
					{
						if ( low > high )
						{
							// Reached when no threshold equals p; low - 1 is then the largest
							// threshold below p. For fatigue 0.25: m=1 (1/6 < 0.25) sets low to 2,
							// m=2 (1/3 > 0.25) sets high to 1, and the loop stops on item 1, which
							// is frame 9.
							found = state.list.items[ low - 1 ];
							break;
						}
						
						final int m = ( low + high ) >>> 1;
						float value = state.list.items[ m ].threshold;
						
						if ( value < p )
						{
							low = m + 1;
							continue;
						}
						// Only an exact match reaches here; fatigue 0.5 ends at item 3, which is
						// frame 11.
						if ( !( value > p ) )
						{
							found = state.list.items[ m ];
							break;
						}
						high = m - 1;
					}
					
					state.selected = found;
					flags   = state.selected.value;
				}
				else if ( player.currentAction == player.behaviour.tackle )
				{
					// Tackles use a fixed frame and face the current velocity, whatever the speed
					// threshold above.
					flags      = 76;
					facing = player.velocity.angle(); 
				}
				else if ( player.currentAction == player.behaviour.hold )
				{
					flags        = 0;
					facing = player.velocity2.angle();
				}
				else if ( player.currentAction == player.behaviour.dive )
				{
					// Horizontal velocity, checked against the side's direction to choose the
					// mirrored frame set.
					float vx       = player.velocity.x;
					final DiveAction diving = (DiveAction)player.currentAction;
					
					if ( diving.phase == DivePhase.DIVING )
					{
						flags = DIVING_FRAMES[ (int)( diving.diveDepth * DIVING_FRAMES.length ) ];
						// Adding 64 picks the frame for moving against the team's direction, for
						// example vx -2 on a side whose direction is +1.
						if ( vx * player.team.teamSide.direction < 0 ) flags += 64;
					}
					else
					{
						flags = 0;
					}
					
					// Divers always face the team's default angle, whatever their velocity.
					facing = (float)( player.team.teamSide == FieldSide.UP_FIELD ? 0 : Math.PI );
				}
				else if ( player.currentAction == player.behaviour.jump )
				{
					float vx    = player.velocity.x;
					JumpAction jump = (JumpAction)player.currentAction;
					final float  index = GOAL_KEEP_FRAMES.length * jump.airTime; 
						  // Needs airTime below 1; 0.9 gives index 2, which is frame 6.
						  flags  = GOAL_KEEP_FRAMES[ (int)(index) ];

						  facing = jump.launchSpeed; 
				}
				else if ( player.currentAction == player.behaviour.slide )
				{
					SlideAction slide = player.behaviour.slide;
					
					
						// The NaN keeps the second test false once landed, so this reads: landed
						// and more than 0.5 past slideStartTime, or not landed with elapsed under
						// 0.1. Those cases give frame 18; all others give 17.
						boolean standing = ( slide.landed && (slide.elapsed > slide.slideStartTime + 0.5f) ) ||
							( !slide.landed ? slide.elapsed : Float.NaN ) < 0.1;
						
						if ( standing )
						{
								flags = 18;
						}
						else
						{
								flags   = 17; 
						}
						facing = player.behaviour.slide.initialSpeed; 
				}
				
				// Write animation flags and facing to the frame snapshot
				fieldData.playerFrames [ team.index ][ player.playerNumber ] = flags;
				// Facing is stored next to the flags, keyed by team index and shirt number.
				fieldData.playerFacing[ team.index ][ player.playerNumber ] = facing;
				

				// Only players with a formation role of zero or more get a radar entry in the
				// snapshot.
				if ( player.formation.role >= 0 )
				{
					this.fieldData.push( player.getPosition(), player.formation.role );
				}
			}
		}
		
		// Called only after the loop, so every player's flags and facing are already written for
		// this frame.
		this.fieldView.handleResult( this.fieldData, engine.cameraSettings );

		// ═══════════════════════════════════════════════════════════════
		// PHASE 2 – RADAR MESH AND FADE OVERLAY
		// Drawn before the SpriteBatch session.
		// ═══════════════════════════════════════════════════════════════
		
		Gdx.gl.glDisable( GL20.GL_CULL_FACE );
		// Blending lets the radar and the fade rectangle draw with alpha.
		Gdx.gl.glEnable( GL20.GL_BLEND );
		
		// Draw Mini-Radar (GPU Mesh) - hidden during replays
		MiniPitchRenderer  radar = this.radarView;
		// Skipped during replays and whenever radarSize is negative.
		if ( GameConfig.radarSize >= 0.0F && engine.cameraMode != engine.cameraSet.play ) {

			// The radar vertex array is rewritten from float 16 on; hide() colours the same slots.
			radar.vertexOffset = 16;
			
			// One pooled vector is reused for every dot instead of allocating per player.
			Vec3 pos = VectorPool.acquire();
			// Player dots; players in play get larger dots
			for (MatchPlayer p : radar.context.engine.pitchPlayers.players) {
				pos.copyFrom(p.getPosition());
				// Players in play get a dot of pixelScale / 1.5, others pixelScale / 2; with
				// pixelScale 6 that is 4 against 3.
				radar.addQuad(pos, radar.pixelScale / (p.isInPlay() ? 1.5f : 2.0f));
			}
			
			// Ball dot; moved out of view beyond these limits
			pos.copyFrom(radar.context.engine.pitchState.getPosition());
			// Moving x to Float.MAX_VALUE still writes the ball's quad into the array but places
			// it off the radar.
			if ( pos.x > 74.80000000000001 || pos.y > 115.50000000000001 ) pos.x = Float.MAX_VALUE;
			radar.addQuad( pos, radar.pixelScale / 4.0f );

			
			// Re-upload modified vertex data back to GPU mesh
			radar.mesh.setVertices( radar.vertices ); 

			// The shader runs with the radar's own projection matrix, not the SpriteBatch one.
			Gdx.gl.glEnable( GL20.GL_BLEND );
			radar.shader.begin();
			radar.shader.setUniformMatrix( "u_projTrans", radar.projection );
			radar.mesh.render( radar.shader, GL20.GL_TRIANGLES );
			radar.shader.end();
		}

		
		// Drawn after the radar and before the text, so it darkens the field and the radar but not
		// the labels.
		if (this.fadeAlpha > 0.0F) {
			this.shapes.begin( ShapeRenderer.ShapeType.Filled );
			this.shapes.setColor(0, 0, 0, this.fadeAlpha);
			this.shapes.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			this.shapes.end();

		}

		// ═══════════════════════════════════════════════════════════════
		// PHASE 3 – SPRITE BATCH (labels, scores, statistics, messages)
		// Single batch.begin/end covers ALL 2D UI overlays.
		// ═══════════════════════════════════════════════════════════════

		this.batch.begin();                                                                     // ── single batch session for all UI ──
        this.transform.idt();


        // ── Halftime/FT Statistics Panel (conditionally rendered) ──
     // 1. Check if we are in the Halftime state and the match isn't completely finished
        if (engine.currentState == engine.stateMachine.fallState && !engine.matchStats.decided) {
            // The state's progress fades in the title, the labels and both team colours together.
            final float alpha = engine.stateMachine.fallState.progress;
            final SpriteBatch b = this.batch;

            String hTitle = engine.matchStats.isGameOver() ? "END OF MATCH" : "HALF-TIME";

            // Goals, shots, corners, fouls and cards come from the possession tracker's per-side
            // stats, and so do the possession percentages.
            MatchStats stats = statsPanel.owner.possessionTracker;

            // data
            final SideStats home = stats.sideFor(statsPanel.owner.teams.teamList[0]);
            final SideStats away = stats.sideFor(statsPanel.owner.teams.teamList[1]);
            final float lh = statsPanel.fontSize;

            // Home numbers sit 10% of the width from the left edge, and away numbers end 10% from
            // the right edge.
            final float edgeMargin = Gdx.graphics.getWidth() * 0.1F ;
            
            Color hColor = GdxUtils.toColor(statsPanel.owner.teams.teamList[0].getFormationIndex());
            // Adding gray lightens the team colour before the fade alpha replaces its opacity.
            hColor.add( Color.GRAY );
            hColor.a = alpha;
            final float hFloat = hColor.toFloatBits();
            
            Color aColor = GdxUtils.toColor(statsPanel.owner.teams.teamList[1].getFormationIndex());
            aColor.add( Color.GRAY );
            aColor.a = alpha;
            final float aFloat = aColor.toFloatBits();

            float cy = Gdx.graphics.getHeight() * 0.90f;

            // --- TITLE SECTION ---
            this.statsPanel.font.setColor(1, 1, 0, alpha);
            this.statsPanel.font.draw(b, hTitle, 0, cy, Gdx.graphics.getWidth(), Align.center, false);
            cy -= 1.5f * lh;

            // --- GOALS ---
            this.statsPanel.font.setColor(1, 1, 1, alpha);
            this.statsPanel.font.draw(b, "GOALS", 0, cy, Gdx.graphics.getWidth(), Align.center, false);
            
            // Home values are right-aligned in a column three digits wide: with a width of 1280
            // (margin 128) and "000" 60 px wide, a "7" 20 px wide starts at 168.
            final float center = new GlyphLayout(this.statsPanel.font, "000").width;
            
            // HOME
            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( home.goals );
            // One layout per side is made here and reused with setText for the rows that follow.
            GlyphLayout hw = new GlyphLayout( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( hColor );
            this.statsPanel.font.draw( b, this.statsPanel.text, edgeMargin + center  - hw.width, cy );
            
            // AWAY            
            final float w2   = Gdx.graphics.getWidth() - (edgeMargin  );   // away value
            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( away.goals );
            GlyphLayout aw = new GlyphLayout( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( aColor );
            this.statsPanel.font.draw( b, this.statsPanel.text, w2 - (aw.width  ), cy );
           
            cy -= lh;

            // --- SHOTS ON GOAL ---
            this.statsPanel.font.setColor(1, 1, 1, alpha);
            this.statsPanel.font.draw(b, "SHOTS ON GOAL", 0, cy, Gdx.graphics.getWidth(), Align.center, false);
            
            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( home.shotsOnGoal );
            hw.setText( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( hColor );
            this.statsPanel.font.draw( b, this.statsPanel.text,  edgeMargin + center - hw.width, cy );

            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( away.shotsOnGoal );
            aw.setText( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( aColor );
            this.statsPanel.font.draw( b, this.statsPanel.text,  w2 - aw.width, cy );
            
            cy -= lh;
            
            // --- POSSESSION ---
            // Grab data for possession
            final int possHome = stats.possessionPercent(statsPanel.owner.teams.teamList[0]);
            final int possAway = stats.possessionPercent(statsPanel.owner.teams.teamList[1]);
            
            this.statsPanel.font.setColor(1, 1, 1, alpha);
            this.statsPanel.font.draw(b, "POSSESSION (%)", 0, cy, Gdx.graphics.getWidth(), Align.center, false);
            
            // 1. Home Possession (Left)
            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( possHome );
            hw.setText( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( hColor );
            this.statsPanel.font.draw( b, this.statsPanel.text,  edgeMargin + center - hw.width, cy );

            // 2. Away Possession (Right)
            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( possAway );
            aw.setText( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( aColor );
            this.statsPanel.font.draw( b, this.statsPanel.text,  w2 - aw.width, cy );
            cy -= lh;

            // --- CORNER KICKS ---
            this.statsPanel.font.setColor(1, 1, 1, alpha);
            this.statsPanel.font.draw(b, "CORNER KICKS", 0, cy, Gdx.graphics.getWidth(), Align.center, false);
            
            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( home.corners );
            hw.setText( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( hColor );
            this.statsPanel.font.draw( b, this.statsPanel.text, edgeMargin + center - hw.width, cy );
            
            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( away.corners );
            aw.setText( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( aColor );
            this.statsPanel.font.draw( b, this.statsPanel.text, w2 - aw.width, cy );
            cy -= lh;

            // --- FOULS ---
            this.statsPanel.font.setColor(1, 1, 1, alpha);
            this.statsPanel.font.draw(b, "FOULS", 0, cy, Gdx.graphics.getWidth(), Align.center, false);
            
            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( home.fouls );
            hw.setText( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( hColor );
            this.statsPanel.font.draw( b, this.statsPanel.text, edgeMargin + center - hw.width, cy );
            
            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( away.fouls );
            aw.setText( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( aColor );
            this.statsPanel.font.draw( b, this.statsPanel.text, w2 - aw.width, cy );
            cy -= lh;

            // --- YELLOW CARDS ---
            this.statsPanel.font.setColor(1, 1, 1, alpha);
            this.statsPanel.font.draw(b, "YELLOW CARDS", 0, cy, Gdx.graphics.getWidth(), Align.center, false);
            
            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( home.yellowCards );
            hw.setText( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( hColor );
            this.statsPanel.font.draw( b, this.statsPanel.text, edgeMargin + center - hw.width, cy );
            
            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( away.yellowCards );
            aw.setText( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( aColor );
            this.statsPanel.font.draw( b, this.statsPanel.text, w2 - aw.width, cy );
            cy -= lh;

            // --- RED CARDS ---
            this.statsPanel.font.setColor(1, 1, 1, alpha);
            this.statsPanel.font.draw(b, "RED CARDS", 0, cy, Gdx.graphics.getWidth(), Align.center, false);
            
            this.statsPanel.text.setLength( 0 );
            // The red card count includes dismissals for a second yellow card.
            this.statsPanel.text.append( home.redCards + home.secondYellowCards );
            hw.setText( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( hColor );
            this.statsPanel.font.draw( b, this.statsPanel.text, edgeMargin + center - hw.width, cy );
            
            this.statsPanel.text.setLength( 0 );
            this.statsPanel.text.append( away.redCards + away.secondYellowCards );
            aw.setText( this.statsPanel.font, this.statsPanel.text );
            this.statsPanel.font.setColor( aColor );
            this.statsPanel.font.draw( b, this.statsPanel.text, w2 - aw.width, cy );
        }

        // ── Goal score + match clock (hidden in halftime panel) ──
        else if( engine.cameraMode != engine.cameraSet.play)                                                       // normal gameplay HUD
		{
            // Refresh score strings
            this.scoreLabel.refresh();
            // refresh() runs first, so the strings drawn below match the current score.
            ScoreLayout sl                = this.scoreLabel;
            final SpriteBatch bb            = this.batch;
            // 1.25 line heights above the bottom, shifted by overscan times 10% of the screen
            // height. The clock and radar use the same offset.
            final float  labelY = sl.lineHeight*(1.25f) + GameConfig.overscan * ( Gdx.graphics.getHeight() * 0.100f );   // camera offset applied to HUD elements

            // : separator (centered)
            sl.font.setColor( 0.3f, 0.3f, 0.3f, 1 );
            sl.font.draw( bb, " : ", sl.centerX, labelY );

            // Home team text (left of center)
            sl.font.setColor( sl.homeColor );
            sl.font.draw( bb, sl.homeText, sl.leftX, labelY );

            // Away team text (right of center)
            sl.font.setColor( sl.awayColor );
            sl.font.draw( bb, sl.awayText, sl.awayX, labelY );
            
            // ── Match clock (top-right corner) ──
            final MinuteDisplay cl = this.clockLabel;
            int elapsed                    = cl.assets.collisionTracker.seconds; 
            
            // The layout is rebuilt only when the minute count changes; between changes the cached
            // glyphs are drawn as they are.
            if ( elapsed != cl.lastMinutes ) {
                cl.lastMinutes = elapsed;
                final ClockState cs              = cl.assets.collisionTracker;
                // Minutes beyond the half's length, never negative. With elapsed 47 and
                // length 45 this gives 2.
                cl.addedMinutes = Math.max( 0, cs.seconds - cs.half.length );
                // This comes to startMinute + min(elapsed, length): with startMinute 0 and length
                // 45, elapsed 47 gives 45, and the other 2 stay in addedMinutes.
                cl.minutes      = elapsed + cl.assets.collisionTracker.half.startMinute - cl.addedMinutes;      
            	cl.text.updateText();

                final float padding         = Math.min( Gdx.graphics.getHeight(), Gdx.graphics.getWidth() ) * 0.01f;
                // Baseline 8 px below the top, less the overscan share of 10% of the height.
                final int   digitY                         = (int)( Gdx.graphics.getHeight() - 8 - GameConfig.overscan * ( Gdx.graphics.getHeight() * 0.100f ) );

                cl.font.setColor( 1,1,1,1 );

                // Right-aligns the clock: one digit width per character after the first, plus the
                // width of the plus sign, measured from the right edge.
                cl.x = Gdx.graphics.getWidth() - ( cl.digitWidth * ( cl.text.length - 1) ) - cl.plusWidth;
                // Subtracts 1% of the smaller screen side and the overscan share of 10% of the
                // width.
                cl.x      -= padding + GameConfig.overscan * ( Gdx.graphics.getWidth() * 0.100f );

                cl.cache.setText( cl.text, cl.x, digitY );
            }

            // Draw cached clock digits
            cl.cache.draw( this.batch );

            MatchPlayer lp = engine.inputState.ballHolder;
            // The label changes only during play and only when the ball holder changes, so the
            // layout is not redone every frame.
            if(engine.isInPlay() && this.lastPlayer != lp) {
            		if (lp == null) {
            			// A null holder clears the label; otherwise the short name is laid out
            			// with the team colour at 0.70 alpha.
            			this.messageLabel.write("");
            		} else {
	            		Color border = GdxUtils.toColor(lp.team.getFormationIndex());
	            		border.a = 0.70f;
	            		PlayerProfile body = lp.getBody();
	                    this.messageLabel.layoutText(body.shortName, border);
            		}
                    this.lastPlayer = lp;
            }
            // Drawn every frame, holding whatever text it was last given.
            this.messageLabel.draw(this.batch);
		}
        
        // ── Demo label ──
        if(this.demoLabel != null) {
        		// hide() creates this label or clears it, depending on the settings flag.
        		this.demoLabel.draw( this.batch );
        } 
              
        // ── Trial end-of-match message ──
        if ( engine.matchStats.decided ) {
        		// Opacity swings between 0.8 and 1.0 with the sine of twice ballHeight.
        		font.setColor( 1, 1, 1, (float) (0.90f + 0.1f * Math.sin(2.0f * engine.ballHeight)) );
	         	font.draw( this.batch, "MATCH OVER\n\nNatural Soccer is free to try.\n\nIn trial mode matches end\nafter 3 goals have been scored.\n\n===== BUY FULL VERSION NOW AND =====\n\n\u00bb Enjoy Natural Soccer without restrictions \u00ab\n" +
	         			"\u00bb Change match length \u00ab\n\u00bb Play full leagues \u00ab\n\n" +
	         			"Select 'Buy Full Version' from the main menu\n" +
	                    "to see pricing information and start ordering.\n\n" +
		            			  "THANK YOU FOR PLAYING!", 0, Gdx.graphics.getHeight()*0.90f, Gdx.graphics.getWidth(), Align.center, false );
        }
        CharSequence message = engine.currentState.getDebugText();
        if(message != null)
        {
        		// Squaring gives an ease-in: a stateTimer of 1 gives 0.25, and from about 1.9 on
        		// the cap of 0.9 holds.
        		float alpha = engine.stateTimer / 2.0f;
        		alpha *= alpha;

                float max = alpha > 0.9f ? 0.9f : alpha;
                // A fade above 0.1 lowers the cap further, so with fadeAlpha 0.5 the message never
                // goes above 0.5.
                font.setColor( 1, 1, 1, Math.min(1 - this.fadeAlpha, max ) );

                font.draw( this.batch, message, 0, Gdx.graphics.getHeight() * (0.3f), Gdx.graphics.getWidth(), Align.center, false );
        }

		// ── Indicator overlay ──
        if ( this.trailRenderer != null && engine.cameraMode != engine.cameraSet.play ) {
            this.trailRenderer.draw(this.batch, game.inputProcessor);
		}


        // Closes the one batch session; everything drawn since begin() is flushed here.
        this.batch.end();                                                             

        FrameTimer.getInstance().tick();
        

        // In pregame camera mode this frame's snapshot goes to the replay buffer that stop()
        // reads.
        if(engine.cameraMode == engine.cameraSet.pregame) game.engine.goalState.recordState( this.fieldData );

	}
	
    /**
     * Draws the replay view: the players at the replay position, the progress
     * bar and the pulsing 'R' indicator.
     */
    @Override
    public final void stop()
    {
    		// Replay event queue
    		ReplayBuffer queue = game.engine.goalState;

    		// The camera follows the stored ball position of the replay frame being shown.
    		MatchCamera    mb    = game.engine.cameraSettings;

            mb.setTarget( queue.currentState.ballPos, 1);

            
            // Players are drawn from the replay's stored snapshot, not from the live engine.
            this.fieldView.handleResult( queue.currentState, mb );

            ShapeRenderer shapeRenderer = this.shapes;
 

        	float padding = Gdx.graphics.getWidth() * 0.100f;
            // Overscan insets: overscan times 10% of the width here, and of the height below.
            final float absoluteX = GameConfig.overscan *  padding;
        	padding = Gdx.graphics.getHeight() * 0.100f;
            final float absoluteY = GameConfig.overscan * padding;

            // Progress bar: outline and position marker
            Gdx.gl.glDisable( GL20.GL_CULL_FACE );
	        // The counter runs from 1 to 0, so the body runs exactly once.
	        for( int c = 1; c-- > 0;  ) {
	        	
	        		shapeRenderer.begin( ShapeRenderer.ShapeType.Line );
	        		shapeRenderer.setColor( 0, 0, 0, 0.750f );
	        		// Outline 15 px high: it starts at x = 11 + the inset, and its width is the
	        		// screen width less twice (inset + 10); at 1280 and zero inset it spans 11 to
	        		// 1271.
	        		shapeRenderer.rect( 11 + absoluteX, 9 + absoluteY, (Gdx.graphics.getWidth() - ( absoluteX + 10 ) * 2), 15 );
	        		shapeRenderer.end();
	
	        		shapeRenderer.begin( ShapeRenderer.ShapeType.Filled );
	        		// Marker x = start + fraction * track + 1, where fraction is the elapsed share
	        		// of the replay. Width 1280 and overscan 0 give a track of 1245, so half way
	        		// places the marker at 633.5, and at the end it finishes at 1271, the
	        		// outline's right edge. If endPos equals startPos, the division gives no
	        		// finite position.
	        		shapeRenderer.rect( absoluteX + 10 + ( ( queue.position - queue.startPos) / ( queue.endPos - queue.startPos ) ) * (Gdx.graphics.getWidth() - 15 - ( absoluteX + 10 ) * 2) + 1, 9 + absoluteY, 15, 15 );
	        		shapeRenderer.end();

	        }
	        
            // Pulsing 'R' replay indicator
	        this.batch.begin();
	        // The sine is shifted into 0 to 1, so the R pulses fully in and out about every 2.1
	        // seconds.
	        this.font.setColor( 1,1,1, ( (float) Math.sin( System.currentTimeMillis() *  0.003 ) + 1 ) / 2.0f );
	        final float dotX          = 10;
	        final float dotY          = 10;
	        
	        GlyphLayout b = new GlyphLayout( this.font, "R" );
	        // The R sits 10 px from the top-right corner, moved inward by the overscan insets.
	        this.font.draw( this.batch, "R", Gdx.graphics.getWidth() - (dotX + b.width) - absoluteX, Gdx.graphics.getHeight() - dotY - absoluteY );
	        
            // Indicator overlay
            if ( this.trailRenderer != null ) this.trailRenderer.draw(this.batch, this.game.inputProcessor);
	        // This batch session holds only the R and the indicator overlay.
	        this.batch.end();

    }



	/**
	 * Releases all GPU-bound resources acquired during presenter lifecycle.
	 */
	@Override
	public final void dispose()
	{
		// Released here together with the shader and the sprite sheet that the player renderer was
		// given.
		this.shaderBatch.dispose();
		this.accentShapes.dispose();
		this.font.dispose();
		this.fieldView.dispose();
		this.batch.dispose();
		this.radarView.dispose();
		this.quadMesh.dispose();

		this.shader.dispose();
		this.shapes.dispose();

		// The indicator renderer may be null, and only its texture is released.
		if ( this.trailRenderer != null ) this.trailRenderer.texture.dispose();

        this.spriteSheet.dispose();



	}

	/**
	 * Refreshes the team colours, the labels and the radar layout.
	 */
	@Override
	public final void hide()
	{
		// The player renderer is refreshed before the labels pick up the team colours.
		this.fieldView.refresh();
		final ScoreLayout sl = this.scoreLabel;
		
		sl.homeColor.set( GdxUtils.toColor(sl.assets.teams.teamList[ 0 ].getFormationIndex() )  );
		sl.awayColor.set( GdxUtils.toColor(sl.assets.teams.teamList[ 1 ].getFormationIndex() )  );
		// Both score colours share 0.70 alpha, whatever alpha the team colour had.
		sl.awayColor.a  = sl.homeColor.a = 0.70f;
		sl.refresh();
		
		this.messageLabel.write("");
		
		MiniPitchRenderer panel            = this.radarView;
		
			final float centerX = Gdx.graphics.getWidth() * 0.1f;
			// Margin of 1% of the smaller screen side; at 1280x720 that is 7.2.
			final float center = Math.min( Gdx.graphics.getHeight(), Gdx.graphics.getWidth()) * 0.01f;
			final float x = center + centerX * GameConfig.overscan;
			// With overscan 0.5 at 1280x720 the radar origin is (71.2, 43.2); with overscan 0 it
			// is (7.2, 7.2).
			final float y = center + Gdx.graphics.getHeight() * 0.1f * GameConfig.overscan;

			panel.originX = x;
			panel.originY = y;

			// The layout is rebuilt, with a flag telling whether the camera yaw is nonzero.
			panel.rebuild( panel.context.engine.cameraSettings.yaw != 0 );
		// Skips the first 16 floats, four vertices of four floats, as start() does.
		panel.vertexOffset   = 16;
		
		float       color      = 0;
		// Team colours for the 11 player dots of each team
		for ( int o = 0; o < 2; o++) {
			Team p = panel.context.engine.teams.teamList[ o ];
			// The formation index is unpacked as a 32-bit ARGB value: alpha in the top byte, then
			// red, green and blue.
			panel.color.a = ( p.getFormationIndex() & 0xff000000 ) >>> 24; 
			panel.color.r = ( p.getFormationIndex() & 0x00ff0000 ) >>> 16;
			panel.color.g = ( p.getFormationIndex() & 0x0000ff00 ) >>> 8;
			panel.color.b = ( p.getFormationIndex() & 0x000000ff );
			// Each byte from 0 to 255 is scaled into the 0 to 1 range Color expects.
			panel.color.a /=  255.0f; 
			panel.color.r /=  255.0f; 
			panel.color.g /=  255.0f; 
			panel.color.b /=  255.0f;
			
			color             = panel.color.toFloatBits();
			for ( int i = 0; i < 11; i++ )
			{
				// Each vertex skips its x and y, sets z to 0 and stores the packed colour; 4
				// vertices each for 11 players on each of 2 teams.
				for ( int a = 0; a < 4; a++ )
				{
					panel.vertexOffset += 2;
					panel.vertices[ panel.vertexOffset++ ] = 0;
					panel.vertices[ panel.vertexOffset++ ] = color;
				}
			}
		}

		// The last quad after both teams' dots, the slot start() fills for the ball, is light
		// grey.
		color = Color.toFloatBits( 0.8F, 0.8F, 0.8F, 1 );

		// light grey for the next four vertices
		for ( int i = 0; i < 4; i++ )
		{
			panel.vertexOffset += 2;
			panel.vertices[ panel.vertexOffset++ ] = 0;
			panel.vertices[ panel.vertexOffset++ ] = color;
		}
		
		ControllerManager.getInstance().hasControllers();
		// The demo label is built the first time the flag is set and dropped when it is clear.
		if(this.game.engine.settings.available ) {
			if ( this.demoLabel == null ) {
				this.demoLabel = new ScreenText( this.font );
				this.demoLabel.layoutText( "DEMO VERSION", new Color(1,1,1, 0.50f) );
			}
			
 		} else {
 			this.demoLabel = null;
 		}
		
	}
	
	@Override
	public final void setOptions(EnumSet<RadarOption> opts )
	{
		// Only RADAR_SIZE triggers a rebuild; other options do nothing here.
		if(opts.contains(RadarOption.RADAR_SIZE)) {
			
			MiniPitchRenderer panel = this.radarView;
			// Uses the same yaw test as hide(), so the radar gets the same layout flag after a
			// size change.
			panel.rebuild( this.game.engine.cameraSettings.yaw != 0 );

		}

	}



}
