/*
 * Reacts to changes of the effects-volume row by pushing its selected value into the live audio
 * volume. The current master and music volumes are passed through unchanged, so only the effects
 * channel moves.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final
class EffectsVolumeListener
    extends ChangeListener {
        private SoundOptionsScreen screen;
        private final MainMenuScreen owner;

        EffectsVolumeListener(SoundOptionsScreen screen, MainMenuScreen owner) {
        super();
        this.screen = screen;
        this.owner = owner;
    }

    @Override
    public
    void changed( ChangeListener.ChangeEvent event, Actor actor ) {
        VolumeBase volumes = owner.game.engine.audio.getVolume();
        volumes.setVolumes( volumes.master,
            screen.effectsVolumeSlider.getSelected().value, volumes.music );
    }
}
