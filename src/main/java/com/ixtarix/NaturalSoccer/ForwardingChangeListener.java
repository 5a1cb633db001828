package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** Forward change events to the listeners of an {@link OptionsRow} */
final class ForwardingChangeListener extends ChangeListener {
    private OptionsRow target;
    ForwardingChangeListener(OptionsRow target) {
        this.target = target;
    }
    /** Pass along changes in the selection */
    @Override public final void changed(ChangeEvent event, Actor actor) {
        for(EventListener listener : target.getListeners()) {
            listener.handle(event);
        }
    }
}
