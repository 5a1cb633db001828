/*
 * Holds the team-select flow, built once from the menu screen context.
 */
package com.ixtarix.NaturalSoccer;

public final class ScreenFlows {
    public final TeamSelectStep teamSelectFlow;

    public ScreenFlows(MainMenuScreen context) {
        this.teamSelectFlow = new TeamSelectStep(context);
    }
}
