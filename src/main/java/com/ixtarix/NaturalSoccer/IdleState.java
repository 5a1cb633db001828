/*
 * State with id 1 that does nothing on update or tick; a visiting behaviour is only told to
 * prepare.
 */
package com.ixtarix.NaturalSoccer;

public final class IdleState extends PlayerState
{

    /**
     * @param match match
     */
    public IdleState(MatchEngine match)
    {
        super(match, 1);
    }

    @Override
    public final void accept(AbstractBehaviour behaviour)
    {
        behaviour.prepare();
    }

}
