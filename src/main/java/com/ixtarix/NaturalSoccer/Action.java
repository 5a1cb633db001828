/*
 * Base for a one-shot step of play: each subclass gets the shared match engine and puts its work
 * in execute.
 */
package com.ixtarix.NaturalSoccer;

public abstract class Action
{
    protected final MatchEngine match;

    /**
     * @param match match engine
     */
    public Action(MatchEngine match)
    {
        this.match = match;
    }

    public abstract void execute();
}
