/*
 * Restarts play from a set spot. start records the spot, the kicker, the target and whether this
 * is a throw-in. execute places the ball there, hands it to the kicker, plays the throw-in or shot
 * sound and resets to kick-off before any kick toward the target.
 */
package com.ixtarix.NaturalSoccer;

public final class KickAction extends Action {
  private Gamepad target;
  private MatchPlayer kicker;
  private boolean throwIn;
  private Vec3 origin = new Vec3();

  public KickAction (MatchEngine match) {
    super(match);
  }

  public final KickAction start(Vec3 position, MatchPlayer kicker, Gamepad target) {
    return start(position, kicker, target, false);
  }

  public final KickAction start(Vec3 position, MatchPlayer kicker, Gamepad target, boolean throwIn) {
    origin.copyFrom(position);
    this.kicker = kicker;
    this.target = target;
    this.throwIn = throwIn;
    return this;
  }

  @Override public final void execute() {
    match.placeBallAndSnap(origin, false);
    match.updateDefenders();
    kicker.startReceive(0.5f, ReceiveMode.FULL);
    BallEffects.applySpin(origin, 1.0f, match.pitchState);
    match.inputState.setBallHolder(kicker, 0.0f);
    match.audio.play2(throwIn ? SoundEvent.THROW_IN : SoundEvent.SHOOT, 1.0f);
    match.inputState.referenceSpeed = match.ballSpeed;
    match.inputState.scratch.copyFrom(match.pitchState.getPosition());
    match.resetToKickOff();
    // With no target no kick is made; otherwise power is 0.6 times the kicker's deceleration, so
    // 0.9 gives 0.54.
    if (target != null) {
      match.kickState.kick(target, KickType.SHOOT, 0.6f * kicker.motion.deceleration);
    }
  }
}
