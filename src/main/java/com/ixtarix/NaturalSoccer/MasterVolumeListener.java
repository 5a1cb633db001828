/*
 * Applies the master-volume row's selected value to live audio as soon as it changes, keeping the
 * current effects and music volumes. Storing and saving the value happens separately in
 * SoundOkAction.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final
class MasterVolumeListener
    extends ChangeListener {
        private SoundOptionsScreen screen;
        private final MainMenuScreen owner;

        MasterVolumeListener(SoundOptionsScreen screen, MainMenuScreen owner) {
        super();
        this.screen = screen;
        this.owner = owner;
    }

    @Override
    public
    void changed( ChangeListener.ChangeEvent event, Actor actor ) {
        //Get currently selected volumes
        VolumeBase volumes = owner.game.engine.audio.getVolume();

        //Alter the selected master volume setting
        volumes.setVolumes( screen.masterVolumeSlider.getSelected().value,
            volumes.effects, volumes.music );
    }
}
