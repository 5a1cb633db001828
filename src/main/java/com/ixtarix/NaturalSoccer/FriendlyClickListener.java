/*
 * Click handler for the FRIENDLY button that opens the team-selection flow as an overlay on the
 * owning menu screen, instead of switching to another screen.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final
class FriendlyClickListener
   extends ClickListener {
      private final MainMenuScreen owner;

      FriendlyClickListener(MainMenuScreen owner) {
      super();

      this.owner = owner;
   }

   @Override
   public
   void clicked( InputEvent event, float x, float y ) {
       owner.showOverlay(owner.popups.teamSelectFlow);
    }
}
