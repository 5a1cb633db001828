/*
 * Base for match states. Each holds the engine, a numeric id and at most one pending Action, which
 * subclass ticks run, and each builds its own KickAction and PassAction at construction. update
 * and tick do nothing unless overridden. accept hands the state to a behaviour's matching
 * callback, and hasPassOption reports whether a relevant PASS button is held.
 */
package com.ixtarix.NaturalSoccer;

public abstract class PlayerState
{
    public final int stateId;
    protected final MatchEngine match;
    /**
     * Null means nothing is pending; clearAction resets it and hasNoAction tests it.
     */
    public Action action;
    public final KickAction navigator;
    public final PassAction kickAction;

    /**
     * @param match match engine
     * @param stateId id
     */
    public PlayerState(MatchEngine match, int stateId)
    {
        this.match = match;
        this.stateId = stateId;
        navigator = new KickAction(match);
        kickAction = new PassAction(match);
    }

    /**
     * @param behaviour behaviour
     */
    public abstract void accept(AbstractBehaviour behaviour);

    public void update()
    {
    }

    public void tick()
    {
    }

    protected void clearAction()
    {
        action = null;
    }

    public final boolean hasNoAction()
    {
        return action == null;
    }

    public CharSequence getDebugText()
    {
        return null;
    }

    /**
     * With teamsSwapped every gamepad is checked; otherwise only the player2 pads of PlayerBrain
     * entries in teams that have sub-rules. Returns true on the first held PASS, false if there is
     * none.
     */
    protected final boolean hasPassOption()
    {
        if (match.teams.teamsSwapped)
        {
            for (Gamepad pad : match.gamepads)
            {
                if (pad.isDown(ActionType.PASS))
                {
                    return true;
                }
            }
        }
        else
        {
            for (Team team : match.teams.teamList)
            {
                if (!team.hasSubRules())
                {
                    continue;
                }
                for (PlayerBrain brain : team.subRules)
                {
                    if (brain.player2.isDown(ActionType.PASS))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
