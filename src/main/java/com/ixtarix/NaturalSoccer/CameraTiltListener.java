/*
 * Applies the camera tilt row's selected value to the match camera as soon as the row changes,
 * writing it into the camera's height field and then rebuilding the camera transform.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class CameraTiltListener extends ChangeListener
{
   private final MainMenuScreen game;
   private InGameOptionsScreen screen;

   CameraTiltListener (InGameOptionsScreen screen, MainMenuScreen game)
   {
      this.screen = screen;
      this.game = game;
   }

   @Override
   public final void changed(ChangeEvent event, Actor actor)
   {
      MatchCamera camera = game.game.engine.cameraSettings;
      camera.height = screen.cameraTiltSelector.getSelected().value;
      // Writing the field alone does not move the view; the transform must be recomputed from the
      // new height.
      camera.refreshTransform();
   }
}
