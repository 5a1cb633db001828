/*
 * Walks the player through mapping a physical controller, one ControllerButton entry at a time in
 * declaration order. handleEvent resets the state and fills the dialog; update runs every frame
 * and alternates between two phases: waiting until every input of every controller is released,
 * then watching for a new press to record. The first controller to press a button becomes the only
 * one read afterwards. After the last entry, the recorded buttons and stick sources are stored as
 * a PadInput under the controller's name, written to the data directory, applied, and the screen
 * pops itself.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public final class ControllerSetupScreen extends DialogScreen
{
   /**
    * Entry currently being asked for; null before the first prompt, so the first release phase
    * starts at A.
    */
   private ControllerButton currentButton;
   /**
    * Controller whose name the mapping is saved under; set by the first button press and from then
    * on the only one read.
    */
   private              Controller  assignedController;
   /**
    * True while waiting for all inputs to be released, so one held press is never recorded for
    * several entries.
    */
   private boolean awaitingRelease;

   /**
    * Marks button indices already recorded in this run, so one button cannot be mapped to two
    * entries; buttonMapping holds the chosen index per ControllerButton ordinal.
    */
   private       boolean [] buttonPressed   = new boolean [32];
   private       int     [] buttonMapping   = new int     [ControllerButton.values().length];

   /**
    * Axes already recorded for a stick entry, so one axis is not taken for both directions.
    */
   private       boolean [] axisPressed     = new boolean [16];

   // indexed by pov * 10 + direction
   private       boolean [] povPressed      = new boolean [160];
   /**
    * Index 0 holds the horizontal source and index 1 the vertical; a value of -(hat + 100) means a
    * POV hat instead of an analog axis, for example hat 2 is stored as -102.
    */
   private       int     [] stickAxes       = new int     [2];

   private Table table;
   private Label promptLabel,
                 controllerNameLabel;

   /**
    * Builds the prompt and controller name labels once; handleEvent only resets their text.
    */
   public ControllerSetupScreen (MainMenuScreen owner)
   {
      super(owner);
      tint = Color.LIGHT_GRAY;

      Skin skin = owner.getSkin();
      int w = Gdx.graphics.getWidth();

      table = new Table(skin);
      {
         promptLabel = new Label(" ", skin);
         // centered
         promptLabel.setAlignment(Align.center, Align.center);
         controllerNameLabel = new Label(" ", skin);
         controllerNameLabel.setColor(Color.LIGHT_GRAY);

         table.add(promptLabel);
         table.row();
         table.add(controllerNameLabel).pad(64);
      }

      // Pulses the prompt's alpha down to 0.75 and back to 1, each leg taking half a second, for
      // as long as the screen exists.
      promptLabel.addAction(forever(sequence(alpha(0.75F, 0.5F, Interpolation.pow2), alpha(1F, 0.5F, Interpolation.pow2))));
   }

   /**
    * Called each time the screen is entered; awaitingRelease starts true so a button still held
    * from navigating the menu is not taken as the first mapping.
    */
   @Override
   public final void handleEvent(OptionsStage stage, Object args)
   {
      stage.setTitle("CONTROLLER SETUP");
      stage.setScrollContent(table);
      stage.setItems(null);
      stage.setHint("Take the controller you want to setup and follow the instructions above to choose buttons for passing, shooting, etc. Please note that the game uses the same mapping for controllers of the same kind. So if you have connected more than one controller with the same name, you only have to setup one of them.");

      currentButton     = null;
      assignedController = null;
      awaitingRelease        = true;
      // Clearing the pressed flags lets buttons recorded in an earlier run be chosen again.
      Arrays.fill(buttonPressed, false);
      Arrays.fill(axisPressed, false);
      Arrays.fill(povPressed, false);
      promptLabel.setText(" ");
      controllerNameLabel.setText(" ");
   }

   @Override
   public final void update(float deltaTime)
   {
      super.update(deltaTime);

      Array<Controller> controllers = Controllers.getControllers();

      if (awaitingRelease)
      {
         // check if all buttons are released
         boolean anyHeld = false;

         // Every connected controller is checked, not only the assigned one: buttons 0 to 31 and
         // axes 0 to 7, where an axis past 0.5 either way counts as held.
         for (Controller c : controllers)
         {
            VectorPool.acquire();

            for (int i = 0; i < 32; i++)
               if (c.getButton(i))
                  anyHeld = true;

            for (int i = 0; i < 8; i++)
            {
               if (Math.abs(c.getAxis(i)) > 0.5f)
                  anyHeld = true;
            }
         }

         awaitingRelease = anyHeld;

         // won't execute if any buttons are still pressed
         if (!awaitingRelease)
         {
            // Moves to the entry after the one just recorded; currentButton is null only on the
            // first pass, which starts at A.
            if (currentButton != null)
            {
               for (ControllerButton button : ControllerButton.values())
               {
                  if (button == currentButton)
                  {
                     // Past STICK_UP, the last entry, the mapping is complete and is saved.
                     if (button.ordinal() + 1 < ControllerButton.values().length)
                        currentButton = ControllerButton.values()[button.ordinal() + 1];
                     else
                     {
                        PadInput pad = new PadInput();
                        pad.A          = buttonMapping [ControllerButton.A   .ordinal()];
                        pad.B          = buttonMapping [ControllerButton.B   .ordinal()];
                        pad.X          = buttonMapping [ControllerButton.X   .ordinal()];
                        pad.Y          = buttonMapping [ControllerButton.Y   .ordinal()];
                        pad.STICK_X        = stickAxes     [0];
                        pad.STICK_Y        = stickAxes     [1];

                        // Keyed by controller name, so every controller reporting the same name
                        // shares this mapping.
                        owner.game.controllerMappings.put(assignedController.getName(), pad);

                        // A failed write is printed and otherwise ignored; the new mapping is
                        // still applied in memory below.
                        try
                        {
                           SettingsStore store = owner.game.settingsStore;
                           File file = new File(store.context.getDataDir(), "physicalControllerMappings");
                           OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF8");

                           try
                           {
                              store.context.engine.pendingPass.toJson(store.context.controllerMappings, writer);
                           }
                           catch (Exception e)
                           {
                              e.printStackTrace();
                              throw new IOException(e);
                           }
                           finally
                           {
                              // Closed in finally so the file handle is released even when
                              // serialising fails.
                              writer.close();
                           }
                        }
                        catch (IOException e)
                        {
                           e.printStackTrace();
                        }

                        ControllerManager.getInstance().applyMappings(owner.game.controllerMappings);
                        owner.popScreen();
                     }

                     break;
                  }
               }
            }
            else currentButton = ControllerButton.A;

            // Shows the prompt for the entry just selected once all inputs are released.
            promptLabel.setText(currentButton.prompt);
         }
      }
      else for (Controller c : controllers)
      {
         // Once a controller is assigned, inputs from other controllers are skipped.
         if (assignedController != null && assignedController != c) continue;

         if (currentButton.isStickControl())
         {
            // stick is 1 for STICK_LEFT, the horizontal entry, and 0 for STICK_UP; the horizontal
            // source goes to stickAxes[0] and the vertical one to stickAxes[1].
            int stick = currentButton == ControllerButton.STICK_LEFT ? 1 : 0;

            // Any of 16 axes moved past 0.5 that was not recorded before becomes the source; if
            // several move in one frame, the highest index is kept.
            for (int i = 0; i < 16; i++)
            {
               if (Math.abs(c.getAxis(i)) > 0.5f && !axisPressed[i])
               {
                  stickAxes[stick != 0 ? 0 : 1] = i;
                  axisPressed[i] = true;
                  awaitingRelease = true;
               }
            }

            // A POV hat pressed in the matching direction also counts: east or west for the
            // horizontal entry, north or south for the vertical one. For example hat 1 pressed
            // east on STICK_LEFT stores -101 in stickAxes[0].
            for (int i = 0; i < 16; i++)
            {
               PovDirection dir = c.getPov(i);
               if ((stick != 0 && (dir.equals(PovDirection.east) || dir.equals(PovDirection.west))
                  ||       stick == 0 && (dir.equals(PovDirection.north) || dir.equals(PovDirection.south)))
                && !povPressed[i * 10 + dir.ordinal()])
               {
                  stickAxes[stick != 0 ? 0 : 1] = -(i + 100);
                  povPressed[i * 10 + dir.ordinal()] = true;
                  awaitingRelease = true;
               }
            }
         }
         else
            for (int i = 0; i < 32; i++)
               if (c.getButton(i))
               {
                  // The first controller to press a button during a button entry becomes the
                  // assigned one and its name is shown.
                  if (assignedController == null)
                  {
                     assignedController = c;
                     controllerNameLabel.setText(c.getName());
                  }

                  // A button already used for an earlier entry is ignored, so A, B, X and Y get
                  // distinct indices; if several new buttons are down in one frame, the highest
                  // index is kept.
                  if (!buttonPressed[i])
                  {
                     buttonMapping[currentButton.ordinal()] = i;
                     buttonPressed[i] = true;
                     awaitingRelease = true;
                  }
               }
      }
   }

   /**
    * Returns false, as canCancel below does; the screen closes itself through popScreen once the
    * last entry is saved.
    */
   @Override
   protected final boolean canConfirm()
   {
      return false;
   }

   @Override
   protected final boolean canCancel()
   {
      return false;
   }
}
