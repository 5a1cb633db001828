/*
 * Sets up a restart at a corner point on the target team's side, then holds play until the chosen
 * chaser reaches that point. begin stores the team and its corner point and clears any pending
 * action. update places the ball on the spot, repositions every player and freezes them all. tick
 * then runs the pending action on the second tick that finds the chaser within one unit of the
 * spot.
 */
package com.ixtarix.NaturalSoccer;

public final class ChaseState extends PlayerState
{
    /**
     * Set by update to the target team's player nearest targetPos; tick reads it, so update must
     * have run before tick.
     */
    public MatchPlayer chaser;
    /**
     * Cleared by begin and set by the first in-range tick, so the action can only fire from the
     * second one on.
     */
    public boolean armed;
    public Team target;
    public Vec3 targetPos = new Vec3();
    private Vec3 tmp = new Vec3();

    /**
     * @param match match engine
     */
    public ChaseState(MatchEngine match)
    {
        super(match, 7);
    }

    /**
     * @param target team
     */
    public final PlayerState begin(Team target)
    {
        clearAction();

        this.target = target;

        // The ordinal of the target team's side picks the corner; the field then refers to the
        // scoreboard's own vector rather than a copy.
        this.targetPos = match.scoreboard.cornerPoints[target.teamSide.ordinal()];

        tmp.copyFrom(Vec3.ZERO);
        armed = false;
        return this;
    }

    @Override
    public final void update()
    {
        match.cameraSettings.follow(match.pitchState);

        chaser = target.teamAI.findNearestPlayer(targetPos);

        match.moveBall(targetPos, Vec3.ZERO);
        match.pitchState.position.setZero();

        chaser.startReceive(1.0f, ReceiveMode.FULL);
        // Every player, the chaser included, is reset and then pushed away from the spot by its
        // own team's AI.
        for (MatchPlayer player2 : match.pitchPlayers.players)
        {
            player2.reset();
            player2.team.teamAI.applyPositionAwayFromSpot(player2.getPosition(), player2, this);
        }

        MatchPlayer chaser = this.chaser;

        // The chaser is put on the spot, moved 3 units along the line between the spot and the
        // goal centre of the target's side, then shifted in x by a Gaussian value bounded by 2.
        chaser.getPosition().copyFrom(targetPos);

        Vec3 chaserOffset = VectorPool.acquire();
        Vec3.subtractInto2D(chaserOffset, targetPos, match.scoreboard.goalFor(target.teamSide).centre).setLength(3.0f);
        chaser.getPosition().addScaled2D(chaserOffset, -1.0f);
        chaser.getPosition().x += MathUtils.nextGaussianWithin(2.0f);

        match.cameraSettings.setPosition(match.pitchState.getPosition());

        // Nothing controls the kick and players stay inactive until tick reactivates them.
        match.kickState.controller = null;
        match.setPlayersActive(false);
    }

    @Override
    public final void tick()
    {
        if (hasNoAction())
        {
            return;
        }
        // A squared 2D distance under 1 means the chaser is within one unit of the spot; otherwise
        // nothing happens this tick.
        boolean challenging = chaser.getPosition().distanceSquared2D(targetPos) < 1;
        if (!challenging)
        {
            return;
        }
        // The first tick in range only arms the state. The action runs on the next tick in range,
        // after players are reactivated and outfield players are set to receive for 0.1.
        if (armed)
        {
            match.setPlayersActive(true);

            chaser.startReceive(3.0f, ReceiveMode.FULL);
            for (MatchPlayer player2 : match.pitchPlayers.players)
            {
                if (!player2.isGoalkeeper)
                {
                    player2.startReceive(0.1f, ReceiveMode.FULL);
                }
            }

            action.execute();
        }
        else
        {
            armed = true;
        }
    }

    @Override
    public final void accept(AbstractBehaviour behaviour)
    {
        behaviour.handleTackle(this);
    }
}
