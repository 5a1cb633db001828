/*
 * Lays its children out as one row of hexagon-sized cells that alternate up and down, like a strip
 * of honeycomb. The cell size comes from a static requested size set through setRequestedSize, and
 * it shrinks when a five-cell row would not fit the group's width. The derived sizes live in
 * static fields, so every instance shares them. Each child gets its bounds first, then every
 * Layout child is validated at its new size.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.SnapshotArray;

public final class StaggeredLayoutGroup extends WidgetGroup {

    /**
     * Static sizes shared by all instances, recomputed through applyCellWidth on every layout.
     */
    private static float requestedSize;
    private static float cellWidth;
    private static float gap;
    private static float stepX;
    private static float cellHeight;
    private static float staggerOffset;

	static {
		
		// Uses the same formulas as applyCellWidth, applied to the initial value of cellWidth.
		gap = cellWidth / 33f;
		stepX = cellWidth * 3f / 4f + gap;
		cellHeight = (float)(Math.sqrt(3) / 2 * cellWidth);
		staggerOffset = gap + cellHeight / 4f;
		
	}
   
    

    @Override
    public final void layout() {
        float requestedSize = StaggeredLayoutGroup.requestedSize;
        float availableSize = this.getWidth();
        applyCellWidth(requestedSize);
        // For example, a width of 433 with a larger request gives a cell width of 100, a gap of
        // about 3.03 and a step of about 78.03, so five cells span about 412.
        if (cellWidth + 4 * stepX > availableSize) {
            applyCellWidth(availableSize / 4.33f);
        }
        SnapshotArray<Actor> children = getChildren();
        int count = children.size;
        // The row is centred in the group both horizontally and vertically.
        float totalWidth = (count - 1) * stepX + cellWidth;
        float startX = (getWidth() - totalWidth) / 2;
        float y = (getHeight() - cellHeight) / 2;
        int i = 0;
        for (Actor a : children) {
            float x = startX;
            // Even children move up by staggerOffset and odd children down, so neighbours sit half
            // a cell height plus two gaps apart vertically.
            a.setBounds(x, y + (i % 2 == 0 ? 1 : -1) * staggerOffset, cellWidth, cellHeight);
            startX += stepX;
            if (a instanceof Layout) {
                ((Layout) a).invalidate();
            }
            ++i;
        }
        // Validation runs after every child's bounds are set, so each child lays out at its final
        // size.
        for (Actor a : children) {
            if (a instanceof Layout) {
                ((Layout) a).validate();
            }
        }
    }

    public static void setRequestedSize(float requestedSize) {
        StaggeredLayoutGroup.requestedSize = requestedSize;
    }
    
    /**
     * cellHeight is √3/2 of the width, the height of a hexagon with corners at its left and right.
     * stepX makes neighbours overlap by a quarter of the width minus the gap.
     */
    private static void applyCellWidth(float size) {
        cellWidth = size;
        gap = size / 33f;
        stepX = cellWidth * 3f / 4f + gap;
        cellHeight = (float)(Math.sqrt(3) / 2 * cellWidth);
        staggerOffset = gap + cellHeight / 4f;
    }
}
