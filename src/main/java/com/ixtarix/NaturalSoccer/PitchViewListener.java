/*
 * Turns the match camera as soon as the pitch view row changes: the selected view's angle becomes
 * the camera yaw, then the transform is rebuilt from it.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class PitchViewListener extends ChangeListener
{
   private final MainMenuScreen game;
   private InGameOptionsScreen screen;

   PitchViewListener (InGameOptionsScreen screen, MainMenuScreen game)
   {
      this.screen = screen;
      this.game = game;
   }

   @Override
   public final void changed(ChangeEvent event, Actor actor)
   {
      MatchCamera camera = game.game.engine.cameraSettings;
      // Only yaw is written here; the camera's height and zoom keep the values the other rows set.
      camera.yaw = screen.pitchViewSelector.getSelected().angle;
      camera.refreshTransform();
   }
}
