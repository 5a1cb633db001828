/*
 * Kicks the ball from where it lies toward a chosen receiver, softer for a throw-in. configure
 * must set the kicker, receiver and flag before execute runs, because execute reads the receiver's
 * position. After the kick it records the kicker as holder and the receiver as intended, plays a
 * sound and resets to kick-off.
 */
package com.ixtarix.NaturalSoccer;

public final class PassAction extends Action
{
    private MatchPlayer kicker;
    private MatchPlayer receiver;
    private boolean throwIn;

    /**
     * @param match match
     */
    public PassAction(MatchEngine match)
    {
        super(match);
    }

    public final PassAction configure(MatchPlayer kicker, MatchPlayer receiver, boolean throwIn)
    {
        this.kicker = kicker;
        this.receiver = receiver;
        this.throwIn = throwIn;
        return this;
    }

    @Override
    public final void execute()
    {
        Vec3 kick = VectorPool.acquire();

        Vec3.difference(kick, receiver.getPosition(), match.pitchState.getPosition());
        kick.scale(1.5f);
        // For example, a receiver 10 units away gives 15 after the 1.5 scale, under the pass cap
        // of 30; a throw-in caps the kick at 18.
        float maxSpeed = (throwIn ? 0.6f : 1.0f) * 30.0f;
        kick.clampMagnitude(maxSpeed);

        // Lift grows with kick length over the cap: 15 over 30 gives 2 × 0.5 + 0.2 = 1.2. It is
        // then multiplied by a random factor in [1, 1.2).
        kick.z = 2.0f * kick.length() / maxSpeed * 1.0f + 0.2f;
        kick.z *= (1.0 + Math.random() / 5);

        match.placeBallAndSnap(kick, false);
        match.updateDefenders();

        // The kicker cannot receive for 1.0 after a throw-in, or 0.5 after a pass.
        kicker.startReceive(throwIn ? 1.0f : 0.5f, ReceiveMode.FULL);
        BallEffects.applySpin(kick, 0.5f, match.pitchState);

        match.inputState.setBallHolder(kicker, 0.0f);
        match.inputState.intendedReceiver = receiver;

        match.audio.play2(throwIn ? SoundEvent.THROW_IN : SoundEvent.PASS, 0.5f);

        match.resetToKickOff();
    }
}
