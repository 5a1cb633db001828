/*
 * Drives a dive. startDive stores the launch velocity, then update lowers z on a curve in the
 * player's fatigue value until it reaches -1.85. After that it brakes the player and raises z back
 * to zero before switching to the run action.
 */
package com.ixtarix.NaturalSoccer;

public final class DiveAction extends PlayerAction
{
  public DivePhase phase;
  public float diveDepth;
  private Vec3 diveVelocity;

  public DiveAction(MatchEngine ref, MatchPlayer player) {
    super(ref, player);
    diveVelocity = new Vec3();
  }

  public final PlayerAction startDive(Vec3 newVelocity) {
    diveVelocity.copyFrom(newVelocity);
    phase = DivePhase.DIVING;
    diveDepth = 0.0F;
    return this;
  }

  @Override
  public final void update() {
    float maxHeight = player.fatigue * 0.0F;
    float g = 9.81F * GameConfig.ballBounce;
    // maxHeight is always zero, so h is -g·fatigue²/2. If ballBounce is 1 and fatigue is 0.5, h is
    // about -1.23, which is still above -1.85.
    float h = maxHeight - g * player.fatigue * player.fatigue / 2.0F;
    if (h > -1.85F)
    {
      this.player.velocity.copyFrom(diveVelocity);
      player.getPosition().z = h;
      phase = DivePhase.DIVING;
      // diveDepth grows from 0 toward 1 as h approaches -1.85.
      diveDepth = (-h / 1.85F);
    } else if (this.player.velocity.lengthSquared2D() > 0.5F) {
      // Each update multiplies the velocity by 0.01 raised to kickPower, so a kickPower of 0.5
      // keeps a tenth of it.
      this.player.velocity.scale((float)Math.pow(0.01D, match.kickPower));
    }
    else
    {
      this.player.velocity.setZero();
      player.getPosition().z += 3.0F * match.kickPower;
      if (player.getPosition().z > 0.0F) {
        player.setAction(player.behaviour.run);
        player.getPosition().z = 0.0F;
      }
      phase = DivePhase.STANDING_UP;
    }
  }

  @Override
  public final void accept(AbstractBehaviour visitor) {
    visitor.onEvent(this);
  }

  public final void scaleVelocity(boolean isAdd) {
    // The factor is 1.9 or 0.1 raised to kickPower, and it scales only the x part of the stored
    // dive velocity.
    float scale = (float)Math.pow(isAdd ? 1.9F : 0.1F, match.kickPower);
    diveVelocity.x *= scale;
  }
}
