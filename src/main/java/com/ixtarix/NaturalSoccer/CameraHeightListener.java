/*
 * Reacts to a change of the in-game options screen's camera height row by passing the selected
 * entry's value straight to the match camera's setZoom, so the view updates while the menu is
 * still open.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class CameraHeightListener extends ChangeListener
{
   private final MainMenuScreen game;
   private InGameOptionsScreen screen;

   CameraHeightListener (InGameOptionsScreen screen, MainMenuScreen game)
   {
      this.screen = screen;
      this.game = game;
   }

   @Override
   public final void changed(ChangeEvent event, Actor actor)
   {
      game.game.engine.cameraSettings.
         setZoom(screen.cameraHeightSelector.getSelected().value);
   }
}
