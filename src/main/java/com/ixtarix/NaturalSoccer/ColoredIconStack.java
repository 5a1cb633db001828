/*
 * Draws one icon from four labels layered in a scene2d Stack, each showing one glyph from the
 * skin's font, so that three of the layers can be tinted separately with a kit's primary,
 * secondary and tertiary colors.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

public final class ColoredIconStack extends Stack {
    private final Label firstLabel;
    private final Label secondLabel;
    private final Label thirdLabel;

    public ColoredIconStack(final Skin skin) {
        this.firstLabel = new Label("\ue10f", skin);
        this.secondLabel = new Label("\ue10e", skin);
        this.thirdLabel = new Label("\ue10d", skin);
        this.add(this.firstLabel);
        this.add(this.secondLabel);
        this.add(this.thirdLabel);
        // Added last, so it draws over the other three layers, and applyColors never tints it.
        this.add(new Label("\ue10c", skin));
    }

    public final ColoredIconStack applyColors(final KitColors kitColors) {
        this.thirdLabel.setColor(GdxUtils.cachedColor(kitColors.primary));
        this.secondLabel.setColor(GdxUtils.cachedColor(kitColors.secondary));
        this.firstLabel.setColor(GdxUtils.cachedColor(kitColors.tertiary));
        return this;
    }
}
