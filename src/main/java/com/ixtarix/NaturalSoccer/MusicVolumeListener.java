/*
 * Pushes the music-volume row's selected value into the live audio volume whenever the row
 * changes. The current master and effects volumes are left as they are.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final
class MusicVolumeListener
    extends ChangeListener {
        private SoundOptionsScreen screen;
        private final MainMenuScreen owner;

        MusicVolumeListener(SoundOptionsScreen screen, MainMenuScreen owner) {
        super();
        this.screen = screen;
        this.owner = owner;
    }

    @Override
    public
    void changed( ChangeListener.ChangeEvent event, Actor actor ) {
        VolumeBase volumes = owner.game.engine.audio.getVolume();
        volumes.setVolumes( volumes.master, volumes.effects,
            screen.musicVolumeSlider.getSelected().value );
    }
}
