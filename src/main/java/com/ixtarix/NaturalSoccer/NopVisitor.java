/*
 * Behaviour whose handlers are all empty, so any state that accepts it changes nothing. It hands a
 * null engine and the id -1 to its base class. Each override matches one callback that states such
 * as ChaseState, IdleState and KickOffState invoke from accept.
 */
package com.ixtarix.NaturalSoccer;

public final class NopVisitor extends AbstractBehaviour
{

    /**
     * Placeholder visitor that does nothing.
     */
    public NopVisitor()
    {
        super(null, (byte) -1);
    }

    @Override
    public final void handleStanding(HopAction hop)
    {
    }

    @Override
    public final void decideAction()
    {
    }

    @Override
    public final void handleShot(DribbleState state)
    {
    }

    @Override
    public final void handleTackle(ChaseState state)
    {
    }

    @Override
    public final void handleKick(MoveAction action)
    {
    }

    @Override
    public final void handleDribble(ShootState state)
    {
    }

    @Override
    public final void prepare()
    {
    }

    @Override
    public final void handlePass(MarkState state)
    {
    }

    @Override
    public final void handleWithBall(TackleAction tackle)
    {
    }

    @Override
    public final void handleSave(KickOffState state)
    {
    }
}
