/*
 * Drives the menu through a Harness under Robolectric, pressing keys or tilting the stick and then
 * running a second of frames so that screen changes finish before the checks. The checks cover the
 * shown screen, the focused item, the footer's pad buttons and the hint. The helpers read private
 * fields of the menu stage through Harness.field: the hint label's text buffer and the footer's
 * button map, keeping only the visible buttons. Each test builds a fresh Harness, which starts on
 * the main menu with PLAY FRIENDLY focused. Most tests walk into a screen and back out again,
 * which checks the return path as well as the screen itself.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu frame, focus navigation by pad and keys, the main menu's own jobs and the shared dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The main menu's hint text, compared character for character with the hint label's buffer, so
	 * any change to the shown text must be repeated here.
	 */
	private static final String MAIN_SUBTITLE = "© 2014 Example Games. All rights reserved.";

	/** The footer's hint as the screen shows it. */
	private static String hint(Harness h) {
		// Reads the label's own text builder rather than a rendered string, so the result is the
		// whole hint even while the label scrolls it.
		ScrollingLabel label = Harness.field(h.activity.app.menu.getStage(), "hintLabel", ScrollingLabel.class);
		return Harness.field(label, "text", com.badlogic.gdx.utils.StringBuilder.class).toString();
	}

	/** The footer's visible pad buttons, left to right, each as its glyph and label. */
	private static List<String> footer(Harness h) {
		List<String> shown = new ArrayList<>();
		// The expected lists are compared in order, so this relies on the map giving its values
		// back in the footer's left-to-right order; hidden buttons are left out so that only the
		// buttons the player sees are counted.
		for (Object button : Harness.field(h.activity.app.menu.getStage(), "buttons", Map.class).values())
			if (((IconTextButton) button).isVisible()) shown.add(((IconTextButton) button).getText().toString());
		return shown;
	}

	private static void press(Harness h, int pad, int keyCode) {
		// The second of frames that follows lets any screen transition end, so the assertions see
		// the settled screen.
		h.press(pad, keyCode);
		h.seconds(1);
	}

	private static void stick(Harness h, float x, float y) {
		// The stick is held for only three frames and then centred, so it counts as a single move
		// and not as a held stick that repeats.
		h.stick(1, x, y);
		h.frames(3);
		h.stick(1, 0, 0);
		h.seconds(1);
	}

	@Test
	public void padMovesTheFocusShowsTheFooterAndSelects() {
		Harness h = new Harness(1);
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", h.screen());
		// Each entry is a glyph character followed by the label, exactly as the button's text
		// holds them.
		assertEquals(List.of("\ue103EXIT", "\ue104CREDITS", "\ue101SELECT"), footer(h));
		// the footer's buttons clear the drawables of their own style, not the skin's
		assertNotNull(h.activity.app.menu.getSkin().get(TextButton.TextButtonStyle.class).up);
		// the hexagons have no help text of their own: the footer shows the screen's
		assertEquals(MAIN_SUBTITLE, hint(h));
		press(h, 1, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("PLAY LEAGUE", h.focused());
		stick(h, -1, 0);
		assertEquals("PLAY FRIENDLY", h.focused());
		// no item within 45 degrees upwards: the focus stays
		press(h, 1, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("PLAY FRIENDLY", h.focused());
		// a held stick moves at once, then again after the 0.3 s repeat delay
		h.stick(1, 1, 0);
		h.frames(25);
		h.stick(1, 0, 0);
		h.seconds(1);
		assertEquals("OPTIONS", h.focused());
		press(h, 1, KeyEvent.KEYCODE_DPAD_LEFT);
		press(h, 1, KeyEvent.KEYCODE_DPAD_LEFT);
		// Two lefts bring the focus back to PLAY FRIENDLY, so the A button opens the friendly's
		// team screen.
		press(h, 1, KeyEvent.KEYCODE_BUTTON_A);
		assertEquals("[SELECT YOUR TEAM] focus: Select the country.", h.screen());
		stick(h, 0, 1);
		assertEquals("Select the division.", h.focused());
		// On a screen of option rows the footer's hint follows the focused row, as the next press
		// up shows.
		assertEquals("Select the division.", hint(h));
		press(h, 1, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("Select the country.", hint(h));
		// B leaves the sub-screen, and the main menu comes back with its first item focused again.
		press(h, 1, KeyEvent.KEYCODE_BUTTON_B);
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", h.screen());
	}

	@Test
	public void keysActAsThePadsButtonsInEveryMenu() {
		Harness h = new Harness(1);
		// Pad 0 takes keyboard key codes: the arrows move the focus, Y opens the credits, SPACE
		// closes them, X asks to quit, and both ESCAPE and DEL answer that question with no.
		press(h, 0, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("PLAY LEAGUE", h.focused());
		press(h, 0, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("PLAY FRIENDLY", h.focused());
		press(h, 0, KeyEvent.KEYCODE_Y);
		assertTrue(h.title().startsWith("NATURAL SOCCER"));
		press(h, 0, KeyEvent.KEYCODE_SPACE);
		assertEquals("MAIN MENU", h.title());
		press(h, 0, KeyEvent.KEYCODE_X);
		assertEquals(List.of("\ue102NO", "\ue101YES"), footer(h));
		press(h, 0, KeyEvent.KEYCODE_ESCAPE);
		assertEquals("MAIN MENU", h.title());
		press(h, 0, KeyEvent.KEYCODE_X);
		press(h, 0, KeyEvent.KEYCODE_DEL);
		assertEquals("MAIN MENU", h.title());
		// a menu of option rows: the keys reach the menu through the focused row
		press(h, 0, KeyEvent.KEYCODE_ENTER);
		assertEquals("[SELECT YOUR TEAM] focus: Select the country.", h.screen());
		press(h, 0, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("Select the division.", h.focused());
		assertEquals("Select the division.", hint(h));
		press(h, 0, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("Select the country.", h.focused());
		// The letter keys A and B act as the pad's A and B buttons, so they go forward to the
		// opponent screen and then back two levels.
		press(h, 0, KeyEvent.KEYCODE_A);
		assertEquals("SELECT OPPONENT TEAM", h.title());
		press(h, 0, KeyEvent.KEYCODE_B);
		assertEquals("SELECT YOUR TEAM", h.title());
		press(h, 0, KeyEvent.KEYCODE_B);
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", h.screen());
	}

	@Test
	public void eachReturnShowsTheScreenBeforeIt() {
		Harness h = new Harness(1);
		press(h, 1, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(h, 1, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(h, 1, KeyEvent.KEYCODE_BUTTON_A);
		press(h, 1, KeyEvent.KEYCODE_BUTTON_A);
		assertEquals("OPTIONS \u00bb MATCH SETTINGS", h.title());
		// the OK of a screen that goes back where no flow is open, twice
		h.activity.app.menu.confirm();
		h.seconds(1);
		assertEquals("OPTIONS", h.title());
		h.activity.app.menu.confirm();
		h.seconds(1);
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", h.screen());
	}

	@Test
	public void aScreenLeftFreesTheRenderersOfItsHexagons() {
		Harness h = new Harness(1);
		// The count is taken before OPTIONS is entered and compared after it is left, so the
		// shaders made for the hexagons must be released when the screen is left.
		int shaders = ShaderProgram.getNumManagedShaderPrograms();
		press(h, 1, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(h, 1, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(h, 1, KeyEvent.KEYCODE_BUTTON_A);
		assertEquals("OPTIONS", h.title());
		press(h, 1, KeyEvent.KEYCODE_BUTTON_B);
		assertEquals("MAIN MENU", h.title());
		assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
	}

	@Test
	public void exitAsksAndOnlyYesEndsTheApp() {
		Harness h = new Harness(1);
		press(h, 1, KeyEvent.KEYCODE_BUTTON_X);
		Label question = Harness.field(h.activity.app.menu.screens.confirmDialog, "label", Label.class);
		assertEquals("Really quit game?", question.getText().toString());
		// The question must be the first cell of the stage's content table, which means the dialog
		// lays its text out first.
		assertSame(question, ((com.badlogic.gdx.scenes.scene2d.ui.Table) h.activity.app.menu.getStage().getContentGroup()).getCells().get(0).getActor());
		// Nothing takes focus in the dialog; it is answered only through the footer's buttons.
		assertNull(h.focused());
		assertEquals(List.of("\ue102NO", "\ue101YES"), footer(h));
		press(h, 1, KeyEvent.KEYCODE_BUTTON_B);
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", h.screen());
		assertFalse(h.activity.isFinishing());
		press(h, 1, KeyEvent.KEYCODE_BUTTON_X);
		// Only the A button (YES) ends the activity; B returned to the menu with the activity
		// still running.
		press(h, 1, KeyEvent.KEYCODE_BUTTON_A);
		assertTrue(h.activity.isFinishing());
	}

	@Test
	public void creditsShowTheGamesNameAndVersionAndOkReturns() throws Exception {
		Harness h = new Harness(1);
		press(h, 1, KeyEvent.KEYCODE_BUTTON_Y);
		// The version is read from the package manager, so the expected title follows whatever
		// versionName the build carries.
		String version = h.activity.getPackageManager().getPackageInfo(h.activity.getPackageName(), 0).versionName;
		assertEquals("NATURAL SOCCER " + version, h.title());
		String credits = Harness.field(h.activity.app.menu.screens.messageScreen, "messageLabel", Label.class).getText().toString();
		assertTrue(credits, credits.startsWith("Design, Code & Graphics\n"));
		assertEquals(List.of("\ue101OK"), footer(h));
		press(h, 1, KeyEvent.KEYCODE_BUTTON_A);
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", h.screen());
	}

	@Test
	public void howToPlayShowsItsImageAndBReturns() {
		Harness h = new Harness(1);
		// Four moves right from PLAY FRIENDLY reach HOW TO PLAY.
		for (int i = 0; i < 4; i++) press(h, 1, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("HOW TO PLAY", h.focused());
		press(h, 1, KeyEvent.KEYCODE_BUTTON_A);
		assertEquals("HOW TO PLAY", h.title());
		HowToPlayScreen screen = h.activity.app.menu.screens.howToPlayScreen;
		TextureRegionDrawable shown = (TextureRegionDrawable) Harness.field(screen, "image", Image.class).getDrawable();
		assertEquals(640, shown.getRegion().getRegionWidth());
		assertEquals(360, shown.getRegion().getRegionHeight());
		assertEquals(List.of("\ue102OK"), footer(h));
		press(h, 1, KeyEvent.KEYCODE_BUTTON_B);
		assertEquals("[MAIN MENU] focus: PLAY FRIENDLY", h.screen());
		// After B the screen's texture field is null, so leaving the screen frees its image.
		assertNull(Harness.field(screen, "texture", com.badlogic.gdx.graphics.Texture.class));
	}

	@Test
	public void loadingScreenRunsItsTaskOnAThreadThenTheNextScreenShows() throws InterruptedException {
		Harness h = new Harness(1);
		MainMenuScreen menu = h.activity.app.menu;
		press(h, 1, KeyEvent.KEYCODE_DPAD_RIGHT);
		// The steps are league, first slot, first team, and then LEAGUE SETTINGS.
		for (int i = 0; i < 3; i++) press(h, 1, KeyEvent.KEYCODE_BUTTON_A); // league: first slot, first team, settings
		assertEquals("LEAGUE SETTINGS", h.title());
		// Only one press, without the second of frames, so the loop below can step frame by frame
		// and catch the loading screen before it is gone.
		h.press(1, KeyEvent.KEYCODE_BUTTON_A);
		for (int i = 0; i < 60 && Harness.field(menu, "currentScreen", DialogScreen.class) != menu.screens.loadingScreen; i++) h.frame();
		assertSame(menu.screens.loadingScreen, Harness.field(menu, "currentScreen", DialogScreen.class));
		assertEquals("Preparing League.\nPlease wait...", Harness.field(menu.screens.loadingScreen, "loadingLabel", Label.class).getText().toString());
		// While loading, the stage offers no items to focus.
		assertTrue(menu.getStage().getItems().isEmpty());
		Thread task = Harness.field(menu.screens.loadingScreen, "loadingThread", Thread.class);
		// The worker is joined for up to a minute and must have ended. The second of frames after
		// it lets the menu move on to the league's first match day.
		task.join(60_000);
		assertEquals(Thread.State.TERMINATED, task.getState());
		h.seconds(1);
		assertEquals("[LEAGUE » 1st MATCH DAY] focus: PLAY MATCH DAY", h.screen());
	}

	@Test
	public void controllerSetupTabIsAbsentOnTheConsole() {
		Harness h = new Harness(1);
		press(h, 1, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(h, 1, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(h, 1, KeyEvent.KEYCODE_BUTTON_A);
		assertEquals("OPTIONS", h.title());
		List<String> tabs = new ArrayList<>();
		// The tabs are the stage's items, and only four of them are expected.
		for (Object tab : h.activity.app.menu.getStage().getItems()) tabs.add(((CircleLabel) tab).getText().toString());
		assertEquals(List.of("MATCH\nSETTINGS", "GAMEPLAY", "GRAPHICS", "SOUND"), tabs);
	}
}
