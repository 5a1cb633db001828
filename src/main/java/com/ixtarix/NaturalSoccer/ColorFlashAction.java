package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** Flash the color of some trophy image based on its base color. */
final class ColorFlashAction implements Runnable {
    private LeagueOverScreen screen;
    ColorFlashAction(LeagueOverScreen screen) {
        this.screen = screen;
    }
    @Override public final void run() {
        // Select new var
        screen.flashColor.set(screen.baseColor);
        // Scales base color by a random factor from 0.8 to 1.2; a 0.5 channel becomes 0.4 to 0.6,
        // clamped at 1.
        screen.flashColor.mul((float)(1 - 0.2 + Math.random() * .4));
        // mul() scales alpha too, so it is reset to fully opaque.
        screen.flashColor.a = 1;
        // Add color flash, then repeat
        final float FLASHCOLOR_DUR = 1;
        // The fade lasts 1 to 6 seconds, then this action queues itself again until actions are
        // cleared.
        final float FLASHCOLOR_VAR = 5;
        screen.trophyImage.addAction(Actions.sequence(
                Actions.color(screen.flashColor, (float)(FLASHCOLOR_DUR + Math.random() * FLASHCOLOR_VAR), Interpolation.sine),
                Actions.run(this)));
    }
}
