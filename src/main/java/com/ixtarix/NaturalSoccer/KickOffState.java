/*
 * Runs a kick-off. start records the kicking team, clears the pending action and fixes the ball
 * spot at (34, 52.5, 0). update moves the ball there, places each player by whether his team kicks
 * off, and deactivates everyone. tick waits for 1 of state time, then whistles once and
 * reactivates players. Any pending action runs only on later ticks.
 */
package com.ixtarix.NaturalSoccer;

public final class KickOffState extends PlayerState
{
    public Team kickOffTeam;
    private Vec3 kickOffPosition = new Vec3();
    private Vec3 centerPoint = new Vec3();
    /**
     * Reset to false by update, so each update re-arms the whistle for the next kick-off.
     */
    private boolean whistleBlown;

    /**
     * @param match match engine
     */
    public KickOffState(MatchEngine match)
    {
        super(match, 4);
    }

    /**
     * @param kickOffTeam team
     */
    public final void start(Team kickOffTeam)
    {
        clearAction();
        this.kickOffTeam = kickOffTeam;

        kickOffPosition.set(34.0f, 52.5f, 0.0f);
        centerPoint.copyFrom(Vec3.ZERO);
    }

    @Override
    public final void update()
    {
        match.cameraSettings.follow(match.pitchState);

        match.moveBall(kickOffPosition, Vec3.ZERO);
        match.pitchState.position.setZero();

        for (MatchPlayer player2 : match.pitchPlayers.players)
        {
            player2.reset();
            // The third argument is true only for players of kickOffTeam.
            player2.team.teamAI.applyPositionGuarded(player2.getPosition(), player2, kickOffTeam == player2.team);
        }

        match.cameraSettings.setPosition(match.pitchState.getPosition());

        match.kickState.controller = null;
        match.setPlayersActive(false);

        // Float.MIN_VALUE is the smallest positive float, not a negative number.
        match.refereeState.timestamp = Float.MIN_VALUE;
        whistleBlown = false;
    }

    @Override
    public final void tick()
    {
        if (match.stateTimer < 1)
        {
            return;
        }
        // The first tick after that blows the whistle once, resets every gamepad and clears
        // the action. A pending action runs only on later ticks.
        if (!whistleBlown)
        {
            whistleBlown = true;
            match.audio.play2(SoundEvent.WHISTLE, 0.75f);
            for (Gamepad pad : match.gamepads)
            {
                pad.resetStates();
            }
            match.setPlayersActive(true);
            action = null;
            return;
        }

        // While an action is pending it executes on every tick, and players are set active again
        // after each run.
        if (!hasNoAction())
        {
            action.execute();
            match.setPlayersActive(true);
        }
    }

    @Override
    public final void accept(AbstractBehaviour behaviour)
    {
        behaviour.handleSave(this);
    }

}
