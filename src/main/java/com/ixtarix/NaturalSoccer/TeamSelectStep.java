/*
 * Drives the friendly-match menu flow. When more than a single controller is present, it starts
 * with controller assignment; then come the home team choice, the away team choice, an optional
 * how-to-play screen, and finally loading both squads and fading out into the match. Each
 * transition records which event means moving on and which means going back, and onStep sends the
 * received event to handleEvent. homeSelection and awaySelection persist across steps, so going
 * back keeps earlier picks. As a StateListener, onEvent clears the screen and closes the overlay.
 */
package com.ixtarix.NaturalSoccer;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final class TeamSelectStep extends FlowStep<TeamSelectEvent> implements StateListener {
    private TeamHolder homeSelection;
    private TeamHolder awaySelection;
    /**
     * Set in start from the controller check and unchanged for the rest of the flow; it chooses
     * the titles, the controller lists and where the back step leads.
     */
    private boolean singlePlayer;

    public TeamSelectStep(MainMenuScreen context) {
        super(context);
        this.homeSelection = new TeamHolder();
        this.awaySelection = new TeamHolder();
    }

    @Override
    public final void onStep(TeamSelectEvent event) {
        handleEvent(event);
    }

    @Override
    public final void start() {
        singlePlayer = ControllerManager.getInstance().hasSingleController();
        handleEvent(singlePlayer ? TeamSelectEvent.SELECT_TEAM_A : TeamSelectEvent.CONTROLLER_ASSIGNMENT);
    }

    private void handleEvent(TeamSelectEvent event) {
        switch (event) {
            case SELECT_TEAM_A: {
                // Default control auto assignment.
                if (singlePlayer) {
                    // Assign first controller to home if 1P mode.
                    context.game.teamAssignment.assignTeams(Collections.singletonMap(ControllerManager.getInstance().getInputs().iterator().next(), TeamSide.HOME));
                } else {
                    // Otherwise use the assignment from the controller assignment step.
                    context.game.teamAssignment.assignTeams(context.screens.controllerScreen.assignments);
                }
                TeamSelectScreen teamScreen = context.screens.teamSelectScreen;
                // In 1P mode every connected input may control the screen; otherwise only the
                // players in teamPlayers slot 0.
                Collection inputs = singlePlayer ? ControllerManager.getInstance().getInputs() : Arrays.asList(context.game.teamAssignment.teamPlayers[0]);
                teamScreen.controllers = inputs;
                teamScreen.setup(singlePlayer ? "SELECT YOUR TEAM" : "SELECT HOME TEAM", null, inputs);
                transition(
                        teamScreen,
                        homeSelection,
                        TeamSelectEvent.SELECT_TEAM_B,
                        singlePlayer ? TeamSelectEvent.BACK_TO_MAIN_MENU : TeamSelectEvent.CONTROLLER_ASSIGNMENT
                );
                break;
            }
            case SELECT_TEAM_B: {
                // Initial default settings.
                if (awaySelection.team == null && homeSelection.team != null) {
                    awaySelection.team = context.getLoadedData().database.getGroup(homeSelection.team.category, homeSelection.team.shirtNumber).players.get(0);
                }
                TeamSelectScreen teamScreen = context.screens.teamSelectScreen;
                teamScreen.setup(
                        singlePlayer ? "SELECT OPPONENT TEAM" : "SELECT AWAY TEAM",
                        homeSelection.team,
                        singlePlayer ? ControllerManager.getInstance().getInputs() : Arrays.asList(context.game.teamAssignment.teamPlayers[1])
                );
                transition(
                        teamScreen,
                        awaySelection,
                        GameConfig.firstRun && HowToPlayScreen.isImageAvailable() && !context.screens.howToPlayScreen.wasDismissed ? TeamSelectEvent.SHOW_INTERMEDIATE_HOW_TO_PLAY_SCREEN : TeamSelectEvent.START_MATCH,
                        TeamSelectEvent.SELECT_TEAM_A
                );
                if (!singlePlayer) {
                    // In 2P mode focus navigation is limited to the players in teamPlayers slot 1.
                    context.getFocusNavigator().setPlayers(Arrays.asList(context.game.teamAssignment.teamPlayers[1]));
                }
                break;
            }
            case BACK_TO_MAIN_MENU:
                // The flow ends by closing the overlay, while LeagueStep's back step clears it and
                // shows the save slot screen.
                context.closeOverlay();
                break;
            case START_MATCH: {
                RecordWithEntries<PlayerProfile> homeFactory = new HomeTeamFactory();
                RecordWithEntries<PlayerProfile> awayFactory = new AwayTeamFactory();

                // Both team picks must be set by now, or reading entryId fails; each team's
                // profiles are read into a fresh factory before the fade.
                context.getLoadedData().database.readEntries(homeFactory, homeSelection.team.entryId, context.getLoadedData().indexFile);
                context.getLoadedData().database.readEntries(awayFactory, awaySelection.team.entryId, context.getLoadedData().indexFile);
                // The match starts only when the fade-out runs StartMatchRunnable.
                context.fadeOut(new StartMatchRunnable(this, homeFactory, awayFactory));
                break;
            }
            case SHOW_INTERMEDIATE_HOW_TO_PLAY_SCREEN:
                context.screens.howToPlayScreen.dismissed = true;
                // From the tutorial, moving forward starts the match and going back returns to
                // away team selection.
                transition(
                        context.screens.howToPlayScreen,
                        null,
                        TeamSelectEvent.START_MATCH,
                        TeamSelectEvent.SELECT_TEAM_B
                );
                break;
            case CONTROLLER_ASSIGNMENT:
                // The controller screen's assignments are read later in SELECT_TEAM_A when there
                // are several players.
                transition(
                        context.screens.controllerScreen,
                        null,
                        TeamSelectEvent.SELECT_TEAM_A,
                        TeamSelectEvent.BACK_TO_MAIN_MENU
                );
                break;
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onEvent(Endpoints endpoints, Tally tally) {
        // Every reported event, whatever its endpoints and tally, clears the screen and closes the
        // overlay.
        context.clearScreen();
        context.closeOverlay();
    }
}
