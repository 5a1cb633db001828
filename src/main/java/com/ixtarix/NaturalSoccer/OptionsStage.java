/*
 * Scene2d stage that frames every dialog screen. A background root holds a black header with title
 * and logo, a scroll pane for the dialog's content, and a black footer with a scrolling hint and
 * four pad buttons. A dialog is shown by calling show, which hides and unbinds all buttons, clears
 * the items and resets the hint. The dialog then fills the stage through setTitle,
 * setScrollContent, setItems and setButton. pressButton fires a button's click listeners directly,
 * and resize and updateLayout adapt fonts and padding to the screen size.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.Scaling;
import com.ixtarix.soccer.libgdx.management.ui.PatchedScrollPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public final class OptionsStage extends Stage
{
	private MainMenuScreen app;
	/**
	 * Dialog last passed to show; setHint falls back to its subtitle.
	 */
	private DialogScreen owner;

	Table header;
	private Table root;
	private Table content;
	private Label titleLabel;
	private Image logo;
	private Group contentGroup;
	private PatchedScrollPane scrollPane;
	private Table buttonRow;
	/**
	 * Pad button to footer button, insertion-ordered; X, Y, B, A is also their left-to-right order
	 * in the row.
	 */
	private LinkedHashMap<PadButton, IconTextButton> buttons;
	private Table buttonTable;
	private Cell<?> title;
	private Cell<?> footerCell;
	private ScrollingLabel hintLabel;
	/**
	 * Item list of the current dialog, exposed through getItems; both show and setItems clear it.
	 */
	private List<Actor> actors;
	/**
	 * Base spacing in pixels; updateLayout adds the overlay margins on top of it.
	 */
	private float padding;

	public OptionsStage(MainMenuScreen app)
	{
		// A ScreenViewport maps one world unit to one pixel by default, so all padding here is in
		// screen pixels.
		super(new ScreenViewport());
		actors = new ArrayList<Actor>();
		padding = 16f;

		this.app = app;
		final Skin skin = app.skin;
		root = new Table();
		root.setBackground(skin.getDrawable("menu-background"));
		root.left().top();
		root.setFillParent(true);

		content = new Table();
		root.add(content).expand().fill();

		{
			header = new Table();
			content.add(header).fillX().expandX();
			Drawable blackDrawable = skin.getDrawable("black");
			header.setBackground(blackDrawable);

			titleLabel = new Label("OPTIONS", skin);
			title = header.add(titleLabel);
			title.expandX().fill().left();

			logo = new Image(skin.getDrawable("logo"));
			logo.setScaling(Scaling.fit);
			header.add(logo).expandX().right();
		}
		content.row();

		{
			contentGroup = new Table(skin);
			scrollPane = new PatchedScrollPane(contentGroup, skin, "white");
			scrollPane.initialize();
			ControllerManager controllerManager = ControllerManager.getInstance();
			scrollPane.setControllerMode(controllerManager.hasControllers());
			Cell<?> scrollCell = content.add(scrollPane).fill().expand().left();
			// align to the top, dropping any bottom alignment
			scrollCell.top();
		}
		content.row();

		{
			Table frame = new MenuFrameTable(this);
			frame.setBackground(skin.getDrawable("black"));
			content.add(frame).fillX().expandX();
			// This explicit height is taken once, but layout sizes the frame from its preferred
			// height, which MenuFrameTable ties to the header.
			frame.setHeight(header.getHeight());

			buttonRow = new Table();
			buttonRow.defaults();

			buttons = new LinkedHashMap<PadButton, IconTextButton>();
			for (final PadButton pb : new PadButton[] {
				PadButton.X, PadButton.Y, PadButton.B, PadButton.A }) {
				final IconTextButton button = new IconTextButton(skin, pb);
				buttons.put(pb, button);
				buttonRow.add(button);
			}

			hintLabel = new ScrollingLabel(" ", skin, "small");

			buttonTable = new Table();
			buttonTable.defaults();

			footerCell = frame.add(buttonTable).fill().expandX();

			buttonTable.add(hintLabel).fillX().expandX().pad(16, 0, 16, 0);
			buttonTable.add(buttonRow);
		}

		// The listener sits on the root so key events aimed at the root, or bubbling up from a
		// focused actor, reach the pad-button mapping.
		getRoot().addListener(new KeyInputListener(app));
		addActor(root);

		// Lays out first with no overlay margins (factor 0), then applies the current window size
		// so the viewport and font scale match from the start.
		updateLayout(0);
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public List<Actor> getItems()
	{
		return actors;
	}

	public Skin getSkin()
	{
		return app.skin;
	}

	public void addItem(Actor actor)
	{
		// Null actors are skipped without error.
		if (actor != null) {
			actors.add(actor);
		}
	}

	public void addActors(Actor[] others)
	{
		for (final Actor actor : others) {
			if (actor != null) {
				actors.add(actor);
			}
		}
	}

	/**
	 * Shows the given hint, or the current screen's subtitle when {@code null}.
	 */
	public void setHint(String string)
	{
		// A null argument reads the owner's subtitle, so show must have set an owner before
		// setHint(null) is called.
		hintLabel.setText(string == null ? ((DialogScreen)owner).subtitle : string);
	}

	public void setTitle(String text)
	{
		titleLabel.setText(text == null || text.isEmpty() ? " " : text);
	}

	public void show(DialogScreen dialog)
	{
		// Every pad button is hidden, collapsed to zero size and unbound, and the row itself is
		// collapsed. A new dialog therefore starts with no buttons until setButton brings some
		// back.
		buttonRow.setVisible(false);
		buttonTable.getCell(buttonRow).size(0);
		for (IconTextButton button : buttons.values()) {
			button.setVisible(false);
			buttonRow.getCell(button).size(0);
			button.setItem(null);
		}
		actors.clear();
		// A focused row of the outgoing dialog would keep the keys from the stage's listener.
		setKeyboardFocus(null);
		// For each new dialog, scrolling is re-enabled and the hint emptied, and the owner is
		// replaced last.
		setScrollable(true);
		setHint("");
		owner = dialog;
	}

	public void setScrollContent(Group group)
	{
		// The new group replaces the pane's content and is remembered for getContentGroup.
		scrollPane.setContent(group);
		contentGroup = group;
	}

	public void setButton(PadButton pb, PurchaseCallback action)
	{
		// pb always has a button, since all four are created in the constructor. The action is
		// bound even when its key is null, but only a non-null key makes the button and row
		// visible, restores their preferred size and marks the button enabled.
		final IconTextButton button = buttons.get(pb);
		button.setItem(action);
		if (action.getKey() != null) {
			button.setVisible(true);
			buttonRow.setVisible(true);
			buttonRow.getCell(button).size(Value.prefWidth, Value.prefHeight);
			buttonTable.getCell(buttonRow).size(Value.prefWidth, Value.prefHeight);
			setButtonEnabled(pb, true);
		}
	}

	public void setButtonEnabled(PadButton pb, boolean enabled)
	{
		// Disabling only dims the button to alpha 0.3; its touchability is not changed here.
		buttons.get(pb).setColor(1, 1, 1, enabled ? 1 : .3f);
	}

	public Group getContentGroup()
	{
		return contentGroup;
	}

	public PatchedScrollPane getScrollPane()
	{
		return scrollPane;
	}

	public void pressButton(PadButton b)
	{
		// Each ClickListener is called directly with a null event and zero coordinates. A hidden
		// or unbound button still receives the call.
		final IconTextButton button = buttons.get(b);
		for (EventListener listener : button.getListeners()) {
			if (listener instanceof ClickListener) {
				((ClickListener) listener).clicked(null, 0f, 0f);
			}
		}
	}

	public void setAlpha(float alpha)
	{
		// Only the scroll pane's alpha changes; header and footer keep their own colour.
		scrollPane.getColor().a = alpha;
	}

	public void updateLayout(float overlayFactor)
	{
		// overlayFactor scales a 10% screen margin. On a 1920x1080 screen with factor 1, pctX is
		// 192 and pctY is 108, so the title gets 124 top and 208 left padding. With factor 0, only
		// the plain 16 px remains.
		float pctX = Gdx.graphics.getWidth() * .1f * overlayFactor;
		float pctY = Gdx.graphics.getHeight() * .1f * overlayFactor;

		title.pad(padding + pctY, padding + pctX, padding, padding);
		header.getCell(logo).pad(padding + pctY, padding, padding, padding + pctX);

		// The footer gets the horizontal margin on both sides and pctY below, mirroring the
		// header's top margin.
		footerCell.pad(0, padding + pctX, pctY, padding + pctX);

		content.getCell(scrollPane).pad(0, padding + pctX, 0, padding + pctX);
		// Invalidating makes the new pads take effect at the next layout pass.
		content.invalidate();
	}

	public void setItems(Collection<Actor> others)
	{
		// Null just empties the list; otherwise the collection's elements are copied in.
		actors.clear();
		if (others != null) {
			actors.addAll(others);
		}
	}

	public void setScrollable(boolean visible)
	{
		// The flag is inverted for the pane: true enables scrolling on both axes.
		scrollPane.setScrollingDisabled(!visible, !visible);
	}

	public void resize(int width, int height)
	{
		// Passing true centres the camera, so world (0,0) sits at the bottom-left corner of the
		// window.
		getViewport().update(width, height, true);

		if (app != null) {
			final Skin skin = app.skin;
			// Fonts shrink linearly below 800 px of height and never scale above 1. At 600 px the
			// default font scale is 0.75, the small font 0.6 and the hexagon size 150.
			final float scale = Math.min(height / 800.0f, 1.0f);
			skin.getFont("default-font").getData().setScale(scale);
			skin.getFont("small-font").getData().setScale(scale * 0.8f);
			// The hexagon buttons scale with the fonts: 200 px wide at 800 px height and above.
			StaggeredLayoutGroup.setRequestedSize(200 * scale);
			// Every layout under content is invalidated so sizes that depend on the new font scale
			// are recomputed.
			invalidateAll(content);
		}
	}

	private void invalidateAll(Group group)
	{
		// Walks the tree depth-first, invalidating each Layout actor and recursing into each
		// Group, tables included since they are both.
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Layout) {
				((Layout)actor).invalidate();
			}
			if (actor instanceof Group) {
				invalidateAll((Group)actor);
			}
		}
	}

	public void layoutContent()
	{
		// Forces the content's layout to run now instead of at the next draw.
		content.layout();
	}

	public void setColor(Color color)
	{
		// Colours the root table; its children see the root's alpha through scene2d's parentAlpha.
		root.setColor(color);
	}

	public void setMenuBackground(boolean isMenuBackground)
	{
		// True selects the main menu background and false the in-game one; construction starts
		// with the menu background.
		root.setBackground(isMenuBackground ? app.skin.getDrawable("menu-background") : app.skin.getDrawable("ingame-menu-background"));
	}
}
