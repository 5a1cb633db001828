/*
 * Shows which side a player is on using three labels tinted with one palette colour: a left
 * marker, a centred marker with symbols on both sides, and a right marker. showSide animates
 * between them over half a second: for HOME the left label fades in while the centre one slides
 * left by half its width and fades out, AWAY mirrors that, and NONE brings the centre label to 0.8
 * alpha with both side labels hidden.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Interpolation.PowOut;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

final class SideIndicator
{
   Label leftLabel,
         centerLabel,
         rightLabel;

   SideIndicator (ControllerAssignScreen s, int color)
   {
      leftLabel = new Label("\u00be", s.owner.getSkin());
      centerLabel = new Label("\u00ab \u00be \u00bb", s.owner.getSkin());
      rightLabel = new Label("\u00be", s.owner.getSkin());

      // The palette entry is packed as 0xRRGGBB and each byte is scaled to 0..1, so 0xFF8000 gives
      // 1, about 0.5 and 0; alpha starts at 0 so nothing shows until showSide fades a label in.
      int rgb = GameConfig.palette[color];
      leftLabel.    setColor((rgb >> 16 & 255) / 255f, (rgb >>  8 & 255) / 255f, (rgb       & 255) / 255f, 0);
      centerLabel.  setColor((rgb >> 16 & 255) / 255f, (rgb >>  8 & 255) / 255f, (rgb       & 255) / 255f, 0);
      rightLabel.   setColor((rgb >> 16 & 255) / 255f, (rgb >>  8 & 255) / 255f, (rgb       & 255) / 255f, 0);

      // centered
      centerLabel.setAlignment(Align.center);

      // Starts in the neutral state, fading the centre label in.
      showSide(TeamSide.NONE);
   }

   final void showSide(TeamSide side)
   {
      PowOut f = Interpolation.pow2Out;
      float w = centerLabel.getWidth() / 2;

      switch (side)
      {
         case HOME:
            leftLabel.   addAction(            Actions.alpha(1.0F, 0.5F, f));
            // After the slide, an instant moveBy of the same width puts the label back, so
            // repeated calls do not make it drift.
            centerLabel. addAction(sequence(
                                            parallel(
                                               moveBy(-w, 0, 0.5F, f),
                                               alpha(0, 0.5F, f)
                                            ),
                                            moveBy(w, 0)
                                   ));
            rightLabel.  addAction(            Actions.alpha(0.0F, 0.5F, f));
            break;

         case AWAY:
            leftLabel.   addAction(            Actions.alpha(0.0F, 0.5F, f));
            centerLabel. addAction(sequence(
                                            parallel(
                                               Actions.moveBy(w, 0, 0.5F, f),
                                               alpha(0, 0.5F, f)
                                            ),
                                            moveBy(-w, 0)
                                   ));
            rightLabel.  addAction(            Actions.alpha(1.0F, 0.5F, f));
            break;

         case NONE:
            leftLabel.   addAction(            Actions.alpha(0.0F, 0.5F, f));
            centerLabel. addAction(            Actions.alpha(0.8F, 0.5F, f));
            rightLabel.  addAction(            Actions.alpha(0.0F, 0.5F, f));
            break;
      }
   }
}
