/*
 * Graphics options menu built from selector rows for pitch view, camera height, camera tilt, radar
 * size and, where built, overscan. The constructor creates the rows once; handleEvent loads the
 * current GameSettings into them on each visit, and the B button runs SaveGraphicsOptionsAction,
 * which reads the rows back and saves them.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class GraphicsOptionsScreen extends OptionsMenu
{
   /**
    * Package-visible so SaveGraphicsOptionsAction can read the chosen values; overscanSelector may
    * be null.
    */
   OptionsRow<PitchView>               pitchViewSelector;
   OptionsRow<CameraHeight>            cameraHeightSelector;
   OptionsRow<CameraTilt>              cameraTiltSelector;
   OptionsRow<RadarSize>               radarSizeSelector;
   OptionsRow<OverscanCompensation>    overscanSelector;

   private PurchaseCallback   okAction5;
   private Table              layout;

   @Override
   public final void handleEvent (OptionsStage stage, Object args)
   {
      stage.setTitle("OPTIONS » GRAPHICS");
      stage.setButton(PadButton.B, okAction5);
      stage.setScrollContent(layout);
      stage.setItems(rows);

      // The first three rows are reset from the stored settings on each visit, so choices left
      // unsaved are not kept.
      GameSettings s = owner.game.settings;
      pitchViewSelector.      setSelected(s.pitchView      );
      cameraHeightSelector.   setSelected(s.cameraHeight   );
      cameraTiltSelector.     setSelected(s.cameraTilt     );
      fireEvent(overscanSelector, s.overscanCompensation);
      fireEvent(radarSizeSelector, s.radarSize);
   }

   public GraphicsOptionsScreen (MainMenuScreen owner)
   {
      super(owner);

      // One action object is created here and reused on every visit.
      okAction5 = new SaveGraphicsOptionsAction(this, owner);
      new CancelGraphicsOptionsAction(owner);
      layout = new Table(owner.getSkin());
      MenuTable table = new MenuTable(owner.getStage());
      layout.add(table);

      rows.add(       pitchViewSelector = table.addItem(pitchView   ));
      rows.add(     cameraHeightSelector = table.addItem(cameraHeight));
      rows.add(       cameraTiltSelector = table.addItem(cameraTilt  ));
      ControllerManager.getInstance().hasControllers();
      rows.add(       radarSizeSelector  = table.addItem(radarSize   ));
      // The overscan row is built everywhere except Android, unless GameConfig.onOuya is
      // set. Without it, overscanSelector stays null and the save action keeps the stored value.
      if (Gdx.app.getType() != Application.ApplicationType.Android || GameConfig.onOuya)
         rows.add(overscanSelector = table.addItem(overscan   ));
   }
}
