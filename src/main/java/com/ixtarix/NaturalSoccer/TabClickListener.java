/*
 * Click handler for one options tab that maps the tab's index to a sub-screen and shows it,
 * passing null as the second argument.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final
class TabClickListener
   extends ClickListener {
      private OptionsScreen screen;
   final private int tabIndex;

   TabClickListener(OptionsScreen screen, int tabIndex) {
      this.screen = screen;
      this.tabIndex = tabIndex;
   }

   @Override
   public
   void clicked( InputEvent event, float x, float y ) {
      // Indexes follow the tab order in OptionsScreen: 0 match settings, 1 gameplay, 2 graphics, 3
      // sound and 4 controller setup, which exists only on desktop. Any other index does nothing.
      switch ( tabIndex ) {
         case 0:
            screen.owner.showScreen( screen.owner.screens.matchSettingsScreen, null );
            break;
         case 1:
            screen.owner.showScreen( screen.owner.screens.gameplayScreen, null );
            break;
         case 2:
            screen.owner.showScreen( screen.owner.screens.graphicsScreen, null );
            break;
         case 3:
            screen.owner.showScreen( screen.owner.screens.soundScreen, null );
            break;
         case 4:
            screen.owner.showScreen( screen.owner.screens.controllerSetupScreen, null );
            break;
      }
   }
}
