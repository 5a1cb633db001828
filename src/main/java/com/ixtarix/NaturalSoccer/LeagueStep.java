/*
 * Drives the new-league menu flow: choose a team, set league options, then start a loading screen
 * that creates the save game. Each transition records the forward and back SlotMenuAction, and
 * onStep sends whichever arrives to handleEvent. teamSelection and leagueSettings carry the
 * choices to the loading task.
 */
package com.ixtarix.NaturalSoccer;

public final class LeagueStep extends FlowStep<SlotMenuAction> {
    TeamHolder teamSelection;
    LeagueSettings leagueSettings;
    public int slotIndex;

    public LeagueStep(MainMenuScreen context) {
        super(context);
        this.teamSelection = new TeamHolder();
    }

    @Override
    public final void onStep(SlotMenuAction slotMenuAction) {
        handleEvent(slotMenuAction);
    }

    @Override
    public final void start() {
        handleEvent(SlotMenuAction.SELECT_TEAM);
    }

    private void handleEvent(SlotMenuAction event) {
        switch (event) {
            case SELECT_TEAM: {
                TeamSelectScreen teamScreen = context.screens.teamSelectScreen;
                // Unlike TeamSelectStep, this call passes no team and no controller list to setup.
                teamScreen.setup("SELECT YOUR TEAM", null, null);
                transition(
                        teamScreen,
                        teamSelection,
                        SlotMenuAction.SET_OPTIONS,
                        SlotMenuAction.BACK_TO_SLOT_SELECTION
                );
                break;
            }
            case BACK_TO_SLOT_SELECTION:
                // Leaves the flow: the overlay is cleared, so later screens confirm as usual.
                context.clearOverlay();
                context.showScreen(context.screens.gameScreens.saveSlotScreen);
                break;
            case START_LEAGUE: {
                LoadingScreen loading = context.screens.loadingScreen;
                // The task gets this step, whose teamSelection and leagueSettings hold the choices
                // made earlier in the flow.
                loading.startLoading("Preparing League.\nPlease wait...", new CreateSaveGameTask(this));
                context.showScreen(loading, null);
                break;
            }
            case SET_OPTIONS: {
                LeagueSettingsScreen settings = context.screens.gameScreens.settingsScreen;
                // Settings are rebuilt from defaults on every entry, so going back to team
                // selection and then forward again throws away earlier edits.
                leagueSettings = LeagueSettings.createFromDefaults();
                settings.settings = leagueSettings;
                // Moving forward starts the league; going back returns to team selection.
                transition(settings, null, SlotMenuAction.START_LEAGUE, SlotMenuAction.SELECT_TEAM);
                break;
            }
        }
    }
}
