/*
 * Keeps the camera target on one player with weight 0.5 while play is held. Once more than 2 of
 * state time has passed, it restarts with a corner for the player's opponent at his position. That
 * happens as soon as a PASS button is held, or unconditionally after 5. Visiting behaviours are
 * told to apply pressure.
 */
package com.ixtarix.NaturalSoccer;

public final class HintState extends PlayerState
{
    private StringBuilder debugText = new StringBuilder(200);
    public MatchPlayer player;

    /**
     * @param match match engine
     */
    public HintState(MatchEngine match)
    {
        super(match, 11);
    }

    @Override
    public final void update()
    {
        match.cameraSettings.setTarget(player.getPosition(), 0.5f);
    }

    @Override
    public final void tick()
    {
        if (match.stateTimer > 2)
        {
            if (match.stateTimer > 5 || hasPassOption())
            {
                match.changeStateWithWhistle(match.stateMachine.cornerState.start(player.team.opponent, player.getPosition()), false);
            }
        }
    }

    @Override
    public final void accept(AbstractBehaviour behaviour)
    {
        behaviour.pressure();
    }

    @Override
    public final CharSequence getDebugText()
    {
        return debugText;
    }

}
