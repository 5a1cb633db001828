/*
 * Match options screen with four rows, built once in the constructor. On every show, handleEvent
 * sets the title, binds B to the save action, attaches the layout and rows, and loads each row
 * from GameSettings. Nothing is written back until the save action runs.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

/**
 * Match options. Rows are loaded from GameSettings whenever the screen is shown; values are
 * written back only by the OK action.
 */
public final class GameplayOptionsScreen extends OptionsMenu<Object>
{
   OptionsRow<CpuLevel>            cpuLevelSelector;
   OptionsRow<GoalieLevel>         goalieLevelSelector;
   OptionsRow<GameSpeed>           gameSpeedSelector;
   OptionsRow<HumanVsHumanLevel>   humanVsHumanSelector;

   /**
    * The save action bound to B; it is created in the constructor with this screen and the owner.
    */
   private PurchaseCallback okAction4;
   private Table            layout;

   @Override
   public final void handleEvent (OptionsStage stage, Object args)
   {
      stage.setTitle("OPTIONS » MATCH SETTINGS");
      // B is bound to the save action. No cancel binding is made here.
      stage.setButton(PadButton.B, okAction4);
      stage.setScrollContent(layout);
      stage.setItems(rows);

      GameSettings s = owner.game.settings;
      // The rows are reloaded from the stored settings on each show, so values changed but not
      // saved are dropped.
      cpuLevelSelector.setSelected(s.cpuLevel);
      goalieLevelSelector.setSelected(s.goalieLevel);
      gameSpeedSelector.setSelected(s.gameSpeed);
      // Settings without a row on this screen reach fireEvent with a null row.
      fireEvent(null, s.onScreenControlsSize);
      fireEvent(null, s.virtualJoystickMode);
      // The human-versus-human value goes through fireEvent with its row, not through setSelected.
      fireEvent(humanVsHumanSelector, s.humanVsHumanLevel);
   }

   public GameplayOptionsScreen (MainMenuScreen owner)
   {
      super(owner);

      okAction4 = new SaveGameplayOptionsAction(this, owner);
      new CancelGameplayOptionsAction(owner);
      layout = new Table();
      MenuTable table = new MenuTable(owner.getStage());
      layout.add(table);

      // The list is built once here, and handleEvent hands this same list to the stage on every
      // show.
      rows = new ArrayList<>();

      // Rows are added in screen order: CPU level, goalie level, game speed, then
      // human-versus-human skill.
      rows.add   (cpuLevelSelector = table. addItem(cpuLevel)           );
      rows.add(goalieLevelSelector = table. addItem(goalieLevel)        );
      rows.add(  gameSpeedSelector = table. addItem(gameSpeed)          );
      ControllerManager.getInstance().hasControllers();
      rows.add(humanVsHumanSelector = table. addItem(humanSkill));
   }
}
