/*
 * In-game options screen with five rows, built once in the constructor. On every show, handleEvent
 * sets the title, binds B to the save action and loads each row from GameSettings. Listeners on
 * the pitch view, camera height and camera tilt rows act on changes while the screen is open. The
 * other rows take effect only when the save action runs.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * In-game options. The camera rows have change listeners, so the camera updates while browsing,
 * before OK saves anything.
 */
public final class InGameOptionsScreen extends OptionsMenu
{
   OptionsRow<PitchView>            pitchViewSelector;
   OptionsRow<CameraHeight>         cameraHeightSelector;
   OptionsRow<CameraTilt>           cameraTiltSelector;
   OptionsRow<RadarSize>            radarSizeSelector;
   OptionsRow<AutoReplayMode>       autoReplaySelector;

   /**
    * The save action bound to B; it is created in the constructor with this screen and the owner.
    */
   private PurchaseCallback   okAction6;
   private Table              layout;

   @Override
   public final void handleEvent (OptionsStage stage, Object args)
   {
      stage.setTitle("OPTIONS");
      // B runs the save action, which pops this screen instead of going to the options menu.
      stage.setButton(PadButton.B, okAction6);
      stage.setScrollContent(layout);
      stage.setItems(rows);

      GameSettings s = owner.game.settings;
      // The camera rows are set from the stored settings before the listeners see any user change.
      pitchViewSelector.      setSelected(s.pitchView      );
      cameraHeightSelector.   setSelected(s.cameraHeight   );
      cameraTiltSelector.     setSelected(s.cameraTilt     );
      // These two settings go through fireEvent with their rows, not through setSelected.
      fireEvent(autoReplaySelector, s.autoReplay);
      fireEvent(radarSizeSelector, s.radarSize);
   }

   public InGameOptionsScreen (MainMenuScreen owner)
   {
      super(owner);

      okAction6 = new SaveOptionsAction(this, owner);
      layout = new Table();
      MenuTable table = new MenuTable(owner.getStage());
      layout.add(table);

      // Rows are added in screen order: pitch view, camera height, camera tilt, radar size, auto
      // replay.
      rows.add(       pitchViewSelector = table.addItem(pitchView   ));
      rows.add(     cameraHeightSelector = table.addItem(cameraHeight));
      rows.add(       cameraTiltSelector = table.addItem(cameraTilt  ));
      ControllerManager.getInstance().hasControllers();
      rows.add(radarSizeSelector = table.addItem(radarSize));
      // autoReplay and radar size have no live listener; they take effect only through the save
      // action.
      rows.add(autoReplaySelector = table.addItem(autoReplay ));

      // Attached after all rows exist, because each listener reads its row's selection on every
      // change.
      pitchViewSelector.      addListener(new PitchViewListener(this, owner));
      // Each listener is built with this screen and the owner.
      cameraHeightSelector.   addListener(new CameraHeightListener(this, owner));
      cameraTiltSelector.     addListener(new CameraTiltListener(this, owner));
   }
}
