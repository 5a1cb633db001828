/*
 * Shows the player's final league place as a screen with a trophy, a message and, for first place
 * only, confetti. handleEvent loads the trophy texture, picks a tint and a message from place, and
 * plays an intro that fades, rotates and swing-scales the trophy. After the intro it chains
 * ColorFlashAction, which keeps flashing the tint, and then ConfettiStarter. ColorFlashAction
 * reads baseColor, flashColor and trophyImage directly, and ContinueOption reads the owner through
 * this screen.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.ixtarix.soccer.i18n.T;

import java.util.Collection;

/** Display the final league placing at the end of the league */
public final class LeagueOverScreen extends DialogScreen {
    /**
     * Final place, read by handleEvent, so it must be set before handleEvent runs.
     */
    public int place;
    // User interface
    Color baseColor = new Color(Color.WHITE);
    /**
     * Scratch color that ColorFlashAction reuses as the target of each flash.
     */
    Color flashColor = new Color(Color.WHITE);
    Image trophyImage = new Image();
    private Table rootTable;
    private PurchaseCallback continueOption;
    private Texture trophyTexture;
    public LeagueOverScreen(MainMenuScreen owner) {
        super(owner);
        // Trophy image, centered
        trophyImage.setScaling(Scaling.fit);
        trophyImage.setAlign(Align.center);
        // Root table
        rootTable = new Table();
        rootTable.setFillParent(true);
        // Control buttons
        continueOption = new ContinueOption(this, owner);
    }
    // Graphical interface
    @Override public final void handleEvent(OptionsStage stage, Object userData) {
        // Trophy :-)
        trophyTexture = new Texture(Gdx.files.internal("gfx/trophy.png"));
        trophyTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        TextureRegion region = new TextureRegion(trophyTexture);
        TextureRegionDrawable trophy = new TextureRegionDrawable(region);
        // Confetti :-D
        ConfettiWidget confetti = new ConfettiWidget(owner);
        // Details
        final boolean win = place == 1;
        final String label;
        trophyImage.setDrawable(trophy);
        switch(place) {
        case 1:
            Color.rgb888ToColor(baseColor, 0xffe733);
            label = "CONGRATULATIONS!\n\nYOU'VE WON THE CHAMPIONSHIP!";
            break;
        case 2:
            Color.rgb888ToColor(baseColor, 0xffffff);
            label = "WELL DONE!\n\nIT'S THE SECOND PLACE!";
            break;
        case 3:
            Color.rgb888ToColor(baseColor, 0xc59184);
            label = "GOOD JOB!\n\nYOU FINISHED 3RD!";
            break;
        default:
            // Places beyond third get an ordinal text and no trophy drawable.
            label = "YOU FINISHED " + T.ordinal(place) + "\nBETTER LUCK NEXT TIME!";
            trophyImage.setDrawable(null);
            break;
        }
        trophyImage.setColor(baseColor);
        // The pivot is centred horizontally and a quarter of the way up the texture, so the intro
        // rotation turns about a low point. For example, a 256x256 texture gives origin (128, 64).
        trophyImage.setOrigin(
                trophy.getRegion().getRegionWidth()/2,
                trophy.getRegion().getRegionHeight()/4);
        // Entry effect
        ColorFlashAction colorFlash = new ColorFlashAction(this);
        final float INTRO_DUR = 2;
        // The trophy starts invisible, unscaled and unrotated, so the intro grows it from nothing
        // each time handleEvent runs.
        trophyImage.setScale(0);
        trophyImage.getColor().a = 0;
        trophyImage.setRotation(0);
        trophyImage.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.alpha(1, INTRO_DUR, Interpolation.pow3Out),
                        Actions.rotateBy(20, INTRO_DUR, Interpolation.pow2),
                        Actions.scaleTo(1, 1, INTRO_DUR, Interpolation.swingOut)),
                Actions.run(colorFlash),
                Actions.run(new ConfettiStarter(win, confetti))
                ));
        // Rebuild table
        rootTable.clear();
        Stack stack = new Stack();
        // Confetti is added first, so it lies beneath the trophy and the label in the stack.
        if(win) stack.add(confetti);
        // Trophy
        Table table = new Table();
        table.add(trophyImage);
        stack.add(table);
        // Label, centered
        Label label1 = new Label(label, owner.getSkin());
        label1.setAlignment(Align.center);
        stack.add(label1);
        // Fill parent
        rootTable.add(stack).expand().fill();
        // Set label to black
        label1.setColor(Color.BLACK);
        // Control buttons
        stage.setTitle("LEAGUE OVER");
        stage.setButton(PadButton.B, continueOption);
        stage.setScrollContent(rootTable);
        // Clears any option items on the stage and turns scrolling off.
        stage.setItems((Collection) null);
        stage.setScrollable(false);
    }
    @Override public final void onShow() {
        // Release texture
        trophyTexture.dispose();
        trophyTexture = null;
        // Clear pane
        rootTable.clear();
        trophyImage.clearActions();
    }
}
