/*
 * Builds a string of repeated icon glyphs, filled or empty as chosen at construction; appendIcons
 * replaces the whole contents instead of adding to them.
 */
package com.ixtarix.NaturalSoccer;

final class IconBuilder extends com.badlogic.gdx.utils.StringBuilder {
    private boolean filled;

    public IconBuilder(boolean f, int length) {
        super(length);
        this.filled = f;
        appendIcons(length);
    }

    public final IconBuilder appendIcons(int number) {
        setLength(0);
        for (int i = 0; i < number; ++i)
            append(filled ? '\ue10b' : '\ue10a');
        return this;
    }
}
