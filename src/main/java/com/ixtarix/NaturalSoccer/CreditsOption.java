/*
 * Main-menu option whose clearKey shows the message screen with the credits text in green, passes
 * the main menu along with it, and sets a title that includes the game's version name.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;

final class CreditsOption implements PurchaseCallback {
    private final MainMenuScreen context;
    private MainMenu mainMenu;

    CreditsOption(MainMenu mainMenu, MainMenuScreen context) {
        this.mainMenu = mainMenu;
        this.context = context;
    }

    @Override
    public final String getKey() {
        return "CREDITS";
    }

    @Override
    public final void clearKey() {
        context.showScreen(context.screens.messageScreen.setMessage(
                "Design, Code & Graphics\nAlex Doe\n\n" +
                        "Powered by\nlibGDX\n\n" +
                        "Team Data\nSam Roe\n\n" +
                        "Additional Graphics & Resources\n\"The Internet\"",
                mainMenu,
                Color.GREEN)
                .setTitle("NATURAL SOCCER " + GameConfig.versionName));
    }
}
