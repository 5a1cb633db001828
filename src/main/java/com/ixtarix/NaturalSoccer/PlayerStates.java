/*
 * Builds one object per state or action type, all against the same engine, and exposes them
 * through public fields. Several field names differ from the types they hold, e.g. jogState is a
 * ShootState, throwInState a DribbleState and passState a GoalBanner, so go by the declared type.
 * Construction order follows the field order.
 */
package com.ixtarix.NaturalSoccer;

public final class PlayerStates
{
    public DelayedAction idleState;
    public IdleState standState;
    public ShootState jogState;
    public MoveAction runState;
    public KickOffState kickOffState;
    public DribbleState throwInState;
    public MarkState cornerState;
    public ChaseState chaseState;
    public CelebrationState fallState;
    public GoalBanner passState;
    public CardEvent ballState;

    /**
     * @param match engine
     */
    public PlayerStates(MatchEngine match)
    {
        idleState = new DelayedAction(match);
        standState = new IdleState(match);

        jogState = new ShootState(match);
        runState = new MoveAction(match);

        kickOffState = new KickOffState(match);
        throwInState = new DribbleState(match);
        cornerState = new MarkState(match);
        chaseState = new ChaseState(match);
        fallState = new CelebrationState(match);
        passState = new GoalBanner(match);

        ballState = new CardEvent(match);
        new HintState(match);
    }
}
