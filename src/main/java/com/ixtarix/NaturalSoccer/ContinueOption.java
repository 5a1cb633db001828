/*
 * OK button of the league-over screen. Pressing it opens the league menu, but only once the
 * owner's time counter exceeds 1; presses before that do nothing.
 */
package com.ixtarix.NaturalSoccer;

final class ContinueOption implements PurchaseCallback {
    private LeagueOverScreen screen;
    private final MainMenuScreen game;
    ContinueOption(LeagueOverScreen screen, MainMenuScreen game) {
        this.screen = screen;
        this.game = game;
    }
    @Override public final String getKey() {
        return "OK";
    }
    @Override public final void clearKey() {
        if(screen.owner.time > 1) {
            game.showScreen(game.screens.gameScreens.leagueMenu);
        }
    }
}
