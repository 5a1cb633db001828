/*
 * Draws a text label on a filled six-sided shape and limits touches to that shape. layout measures
 * the text, places it in a cached glyph run, and rebuilds the hexagon that hit tests against from
 * the current size. draw validates first, then ends the sprite batch to fill the shape with a
 * shape renderer, and resumes the batch for the text. act pulses the text alpha while the pointer
 * is over the label or the label or an ancestor has keyboard focus, and the fill color in draw
 * follows the same two states.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

/** A text label drawn on a filled hexagon. The text color pulses while the label is hovered or has keyboard focus, and only
 * touches inside the hexagon hit the label. */
public final class CircleLabel extends Widget implements Labeled {
    
	/**
	 * Measured text size, already multiplied by the label's scale factors; valid only while
	 * layoutDirty is false.
	 */
	private final GlyphLayout textBounds = new GlyphLayout();
    private final StringBuilder text = new StringBuilder();
    private int alignFlags = Align.left;
    private int horizontalAlign = Align.left;
    /**
     * Set by invalidate and cleared by computeTextBounds, which getPrefWidth, getPrefHeight and
     * layout call lazily.
     */
    private boolean layoutDirty = true;
    private float fontScaleX = 1;
    private float fontScaleY = 1;
    /**
     * When false, draw halves the alpha of the fill and the text.
     */
    private boolean fullAlpha = true;

    private LabelStyle style;
    /**
     * Holds glyphs positioned in label-local coordinates by layout; draw only shifts the cache to
     * the actor's position.
     */
    private BitmapFontCache fontCache;
    /**
     * Tracks pointer hover; its isOver drives both the fill color and the text pulse.
     */
    private ClickListener clickListener;
    private float pulseTime;
    /**
     * Reused every frame by act, so the pulse allocates no Color.
     */
    private final Color pulseColor = new Color();
    /**
     * Created lazily in draw and disposed when the label leaves its stage.
     */
    private ShapeRenderer shapeRenderer;

    /** Creates a centered label with the given text and style. */
    private CircleLabel (CharSequence text, LabelStyle style) {
    	
        if (text != null) {
            this.text.append(text);
        }
        if (style == null) {
            throw new IllegalArgumentException("style cannot be null.");
        }
        if (style.font == null) {
            throw new IllegalArgumentException("Missing LabelStyle font.");
        }
        // The style must be set before the preferred size is read, because getPrefWidth and
        // getPrefHeight measure with its font and background.
        setStyle(style);
        setWidth(getPrefWidth());
        setHeight(getPrefHeight());
        // Centering is applied after sizing; invalidate marks the bounds stale so the next layout
        // places the text and rebuilds the hexagon.
        alignFlags = Align.center;
        horizontalAlign = Align.center;
        invalidate();
        // Touchable must be enabled for hit to run and for the click listener to see hover.
        setTouchable(Touchable.enabled);
        clickListener = new ClickListener();
        addListener(clickListener);
        	
    }

    /** Creates a label using the skin's default {@link LabelStyle}.
     * @param text may be null. */
    public CircleLabel(CharSequence text, Skin skin) {
        this(text, skin.get(LabelStyle.class));
    }

    /** Sets the style for this label.
     * @param style Cannot be null. */
    private void setStyle(LabelStyle style) {
        this.style = style;
        fontCache = new BitmapFontCache(style.font, style.font.usesIntegerPositions());
        invalidateHierarchy();
    }

    /** Replaces the label's text. */
    public final void setText(CharSequence newText) {
        // Unchanged text returns early, so repeated calls with the same value cause no relayout of
        // the label or its parents.
        if (newText instanceof StringBuilder) {
            if (text.equals(newText)) {
                return;
            }
            text.setLength(0);
            text.append((StringBuilder) newText);
        } else {
            if (newText == null) {
                newText = "";
            }
           
            // Compares the builder's backing array with the new text one character at a time; for
            // example, current "Play" and new "Play" match on all four characters, and the method
            // returns.
            int length = text.length;
            char[] chars = text.chars;
            boolean result = false;
            if (length == newText.length()) {
                result = true;
                for (int i = 0; i < length; i++) {
                    if (chars[i] != newText.charAt(i)) {
                        result = false;
                        break;
                    }
                }
            }
            
            if (result) {
                return;
            }
            text.setLength(0);
            text.append(newText);
        }
        // Invalidates the hierarchy and not just this label, because the preferred size can change
        // with the text.
        invalidateHierarchy();
    }

    /** Returns the text displayed by this label. */
    public final CharSequence getText() {
        return text;
    }

    @Override
    public final void invalidate() {
        super.invalidate();
        layoutDirty = true;
    }

    /**
     * Measures the text at the font's current scale, then applies this label's own scale factors.
     */
    private void computeTextBounds() {
        layoutDirty = false;
        textBounds.setText(fontCache.getFont(), text);
        textBounds.width *= fontScaleX;
        textBounds.height *= fontScaleY;
    }

    @Override
    public final void layout() {
        if (layoutDirty) {
            computeTextBounds();
        }

        BitmapFont font = fontCache.getFont();
        float oldScaleX = font.getScaleX();
        float oldScaleY = font.getScaleY();
        // The font's scale changes only while the cache is filled and is put back afterwards, so
        // the font keeps its previous scale after this call.
        if (fontScaleX != 1 || fontScaleY != 1) {
            font.getData().setScale(fontScaleX, fontScaleY);
        }

        float x = 0;
        float y = 0;
        Drawable bg = style.background;
        float width = getWidth();
        float height = getHeight();

        // The padding of a background drawable shrinks the area the text is placed in.
        if (bg != null) {
            x = bg.getLeftWidth();
            y = bg.getBottomHeight();
            width -= bg.getLeftWidth() + bg.getRightWidth();
            height -= bg.getBottomHeight() + bg.getTopHeight();
        }
        float textY;
        if ((alignFlags & Align.top) != 0) {
            textY = y;
            if (!fontCache.getFont().isFlipped()) {
                textY += height - textBounds.height;
            }
            textY += style.font.getDescent();
        } else if ((alignFlags & Align.bottom) != 0) {
            textY = y;
            if (fontCache.getFont().isFlipped()) {
                textY += height - textBounds.height;
            }
            textY -= style.font.getDescent();
        } else {
            // For centered text, an inner height of 60 and a text height of 20 give textY = y +
            // 20; the adjustment below then adds 20 more. The int cast keeps whole pixels.
            textY = y + (int) ((height - textBounds.height) / 2);
        }
        // An unflipped font places text from its top line, so the top of the text box is passed.
        if (!fontCache.getFont().isFlipped()) {
            textY += textBounds.height;
        }

        float textX = 0;
        if ((alignFlags & Align.left) != 0) {
            textX = x;
        } else if ((alignFlags & Align.right) != 0) {
            textX = x + (width - textBounds.width);
        } else {
            // For example, an inner width of 100 and a text width of 40 give textX = x + 30.
            textX = x + (int) ((width - textBounds.width) / 2);
        }

        // The text is placed in label-local coordinates; draw moves the cache to the actor's
        // position.
        fontCache.setText(text, textX, textY, textBounds.width, horizontalAlign, false);
        if (fontScaleX != 1 || fontScaleY != 1) {
            font.getData().setScale(oldScaleX, oldScaleY);
        }
        
        // The hit hexagon is rebuilt from the current size on every layout, in the same local
        // coordinates that hit receives.
        hitPolygon = new HexagonBounds();
        float centerX = this.getWidth() / 2;
	    float centerY = this.getHeight() / 2;
	    float width2 = this.getWidth() / 2;
        
	    for (int i=0; i<hitPolygon.vertexCount; ++i) {
		       
	        // Vertices lie at 0°, 60° … 300° around the centre, with a radius of half the width.
	        // For width 100, vertex 0 is (100, cy) and vertex 1 is about (75, cy + 43.3).
	        float radAngle = (float) (Math.PI / 3 * i);
	        
	        float x2 = (float) (centerX + width2 * Math.cos(radAngle));
	        float y2 = (float) (centerY + width2 * Math.sin(radAngle));
	        
	        hitPolygon.vertexX[i] = x2;
	        hitPolygon.vertexY[i] = y2;
	        
	        //set min and max for optimisation
	        hitPolygon.minX=Math.min(hitPolygon.minX, x2);
	        hitPolygon.minY=Math.min(hitPolygon.minY, y2);
	        hitPolygon.maxX=Math.max(hitPolygon.maxX, x2);
	        hitPolygon.maxY=Math.max(hitPolygon.maxY, y2);
	    }	   
	    
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Validating first makes the text cache and the hit hexagon match the current size and
        // text.
        validate();
        // The sprite batch is ended before the shape renderer begins and is begun again after it.
        batch.end();
        float alpha = getColor().a * parentAlpha;
        if (!fullAlpha) {
            alpha *= 0.5f;
        }
     

        // Blending lets the fill's alpha take effect.
        Gdx.gl.glEnable(GL20.GL_BLEND);

        if (shapeRenderer == null) {
            shapeRenderer = new ShapeRenderer();
        }

        
        ShapeRenderer sh_ren = shapeRenderer;
        // Copying the batch's matrices draws the fill in the same space as the text.
        sh_ren.setProjectionMatrix(batch.getProjectionMatrix());
        sh_ren.setTransformMatrix(batch.getTransformMatrix());
        sh_ren.begin(ShapeType.Filled);
        Color tempColor;
        // Focus wins over hover: the fill is black with focus, light gray when hovered, and white
        // otherwise.
        if (hasKeyboardFocus()) {
            tempColor = Color.BLACK;
        } else if (clickListener.isOver()) {
            tempColor = Color.LIGHT_GRAY;
        } else {
            tempColor = Color.WHITE;
        }
        sh_ren.setColor(tempColor.r, tempColor.g, tempColor.b, alpha);
       
        //set ShapeRenderer to same matrix as SpriteBatch (before begin, above)
        
        sh_ren.circle(getX()+this.getWidth()/2, getY()+this.getHeight()/2, getWidth()/2, 6);
        
        
        // The fill is a circle with six segments, which makes a hexagon centred on the actor with
        // a radius of half its width; end flushes it before the batch resumes.
        sh_ren.end();
        
        batch.begin();
        // A background drawable, if present, is tinted with the fill color and stretched over the
        // whole actor.
        if (style.background != null) {
            batch.setColor(tempColor.r, tempColor.g, tempColor.b, tempColor.a * parentAlpha);
            style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
        }
        // The cache holds local coordinates, so it is shifted by the actor's position on every
        // draw.
        fontCache.setPosition(getX(), getY());
        fontCache.draw(batch, alpha);
        
        
        
    }

    @Override
    public final float getPrefWidth() {
        if (layoutDirty) {
            computeTextBounds();
        }
        // The preferred width is the text width plus the background's left and right padding.
        float width = textBounds.width;
        Drawable background = style.background;
        if (background != null) {
            width += background.getLeftWidth() + background.getRightWidth();
        }
        return width;
    }

    @Override
    public final float getPrefHeight() {
        if (layoutDirty) {
            computeTextBounds();
        }
        // Font descent is negative in libGDX, so subtracting it twice adds room; for example, a
        // text height of 20 and a descent of -4 give 28.
        float textHeight = textBounds.height - style.font.getDescent() * 2;
        Drawable background = style.background;
        if (background != null) {
            textHeight += background.getBottomHeight() + background.getTopHeight();
        }
        return textHeight;
    }

    @Override
    public final String getHelpText() {
        // This label has no help text.
        return null;
    }

    /**
     * Returns true when this label or any ancestor holds the stage's keyboard focus. It
     * dereferences getStage(), so the label must be on a stage.
     */
    public boolean hasKeyboardFocus() {
        Actor actor = this;
        Stage stage = getStage();
        while (true) {
            if (stage.getKeyboardFocus() == actor) {
                return true;
            }
            actor = actor.getParent();
            if (actor == null) {
                return false;
            }
        }
    }
    
    /** Off the stage the label draws no more: its shape renderer is freed, and made again on the next draw. */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null && shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
    }

    /**
     * Null until the first layout, and while it is null hit reports no hit.
     */
    private HexagonBounds hitPolygon;
    
    @Override
	public final Actor hit (float x, float y, boolean touchable) {
		Actor hit = super.hit(x, y, touchable);
		if (hit == this) {
			
					if (hitPolygon == null) {
						return null;
					}
						
						// make use of bounds of the hexagon
						if (hitPolygon.minX > x || hitPolygon.maxX < x || hitPolygon.minY>y  || hitPolygon.maxY < y){
							return null;
						}
						
						
					    // Uses the even-odd rule: each edge that the rightward ray crosses flips
					    // inside.
					    boolean inside = false;
					    int vertexCount = hitPolygon.vertexCount;
					    float[] vertexX = hitPolygon.vertexX;
					    float[] vertexY = hitPolygon.vertexY;

					    // count the edges crossed by a ray from (x, y) to the right, starting with the edge from the last vertex
					    float x2 = vertexX[vertexCount - 1];
					    float y2 = vertexY[vertexCount - 1];
					    for (int i = 0; i < vertexCount; ++i) {
					        float x1 = vertexX[i];
					        float y1 = vertexY[i];
					        // Horizontal edges are skipped because the ray cannot cross them.
					        if (y1 != y2) {
					            boolean leftOfEdge;
					            float minX;
					            if (x1 < x2) {
					                leftOfEdge = !(x >= x2);
					                minX = x1;
					            } else {
					                leftOfEdge = !(x >= x1);
					                minX = x2;
					            }
					            if (leftOfEdge) {
					                boolean inRange;
					                double dx;
					                double dy;
					                if (y1 < y2) {
					                    // The half-open range counts a vertex shared by two edges
					                    // only once.
					                    inRange = !(y < y1 || y >= y2);
					                    dx = (double) x - x1;
					                    dy = (double) y - y1;
					                } else {
					                    inRange = !(y < y2 || y >= y1);
					                    dx = (double) x - x2;
					                    dy = (double) y - y2;
					                }
					                // A point left of both endpoints surely crosses; otherwise dx
					                // is compared with the edge's x offset at height y. For
					                // example, the centre (50, cy) of a width-100 hexagon crosses
					                // only the edge from (100, cy) to (75, cy + 43.3), which is
					                // one flip, so the point is inside.
					                if (inRange && (x < minX || dx < dy / (y2 - y1) * (x2 - x1))) {
					                    inside = !inside;
					                }
					            }
					        }
					        // The current vertex becomes the start of the next edge.
					        x2 = x1;
					        y2 = y1;
					    }

					    if (!inside) {
					        return null;
					    }
			 
		}
		return hit;
	}

    @Override
    public final void act(float delta) {
        super.act(delta);

        if (clickListener.isOver() || hasKeyboardFocus()) {
            // pulseTime is not reset when the pulse stops, so the pulse resumes at the phase where
            // it left off.
            pulseTime += delta;
            // modify color
            float fadeInSequence = (float) (0.2f * Math.abs(Math.sin(pulseTime * 2)));
            if (hasKeyboardFocus()) {
                pulseColor.set(Color.WHITE);
            } else if (clickListener.isOver()) {
                pulseColor.set(Color.BLACK);
            } else {
                pulseColor.set(Color.BLACK);
            }
            pulseColor.a = 1 - fadeInSequence;
            fontCache.setColor(pulseColor);
        } else {
            fontCache.setColor(Color.BLACK);
        }
    }
}
