/*
 * Lists the controller inputs the setup screen asks for, in the order they are asked, each with
 * the prompt shown to the player.
 */
package com.ixtarix.NaturalSoccer;

enum ControllerButton
{
   A           ("Push button for\n\n\ue101 PASS"),
   B           ("Push button for\n\n\ue102 SHOOT"),
   X           ("Push button for\n\n\ue103 CHIP"),
   Y           ("Push button for\n\n\ue104 PAUSE"),
   STICK_LEFT  ("Move Stick Left or Right"),
   STICK_UP    ("Move Stick Up or Down");

   public final String    prompt;
   private final boolean usesStick;

   ControllerButton (String prompt)
   {
      // Stick entries are recognised by their prompt: any prompt not starting with the push-button
      // prefix marks the entry as a stick control.
      usesStick = !(this.prompt = prompt).startsWith("Push button for\n\n");
   }

   final boolean isStickControl ()
   {
      return usesStick;
   }
}
