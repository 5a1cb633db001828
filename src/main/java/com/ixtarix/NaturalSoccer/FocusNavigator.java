package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixtarix.soccer.libgdx.management.ui.PatchedScrollPane;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Controller support for menu navigation.
 */
public final class FocusNavigator
{
	/** Controller inputs. */
	Collection<Gamepad> players;

	/** The stage we navigate on. */
	OptionsStage stage;

	/** Whether navigation is currently enabled. */
	boolean active;

	private static final Vector2 tmp = new Vector2();

	/** Currently focused actor. */
	private Actor focusedActor;

	/** Remaining time until navigation candidates are acknowledged again. */
	float cooldown;

	/** Delay used for the cooldown; shrinks while input is kept held. */
	float repeatDelay;

	/**
	 * Stick scroll speed in pixels per second. MainMenuScreen.update resets it to 1000 and raises
	 * it up to 5000.
	 */
	float scrollSpeed;

	/** Controller that last pressed a button. */
	public Gamepad selectedPlayer;

	/** Initializes focus navigation. */
	public FocusNavigator(OptionsStage stage) {
		this.stage = stage;
		reset();
	}

	/** Acts on controller navigation. If there's a good enough candidate for
	 * the specified direction it'll get focused. */
	final void moveFocus(float x, float y)
	{
		// Nothing to focus
		//
		if (stage.getItems().isEmpty())
			return;

		// With nothing focused yet, any direction just focuses the first actor.
		if (focusedActor != null) {
			Vec3 direction = VectorPool.acquireXY(x, y);
			tmp.set(focusedActor.getWidth() / 2, focusedActor.getHeight() / 2);
			focusedActor.localToStageCoordinates(tmp);
			Vec3 focusedPos = VectorPool.acquireXY(tmp.x, tmp.y);

			// Select the closest candidate that lies roughly in the direction
			// passed as this method's parameters.
			//
			Actor candidate = focusedActor;
			// The candidate starts as the current actor, so focus stays put when no actor lies
			// within 45 degrees.
			float bestDistance = Float.MAX_VALUE;
			for (Actor actor : stage.getItems()) {

				// We don't have to check ourself
				//
				if (actor == focusedActor)
					continue;

				tmp.set(actor.getWidth() / 2, actor.getHeight() / 2);
				actor.localToStageCoordinates(tmp);
				Vec3 pos = VectorPool.acquireXY(tmp.x, tmp.y);
				Vec3 sum = VectorPool.acquire();
				Vec3.subtractInto2D(sum, focusedPos, pos);
				float angle = direction.signedAngleTo(sum);

				// Quarter PI limitation: only those that are at most a quarter PI (45 degrees)
				// away from the requested direction will be considered.
				//
				if (Math.abs(angle) < Math.PI / 4) {
					// Squared distance is enough for choosing the nearest candidate.
					float distance = pos.distanceSquared2D(focusedPos);
					if (distance < bestDistance) {
						bestDistance = distance;
						candidate = actor;
					}
				}
			}
			setFocus(candidate);
		}
		else
			// Start at the first element...
			//
			setFocus(stage.getItems().get(0));
	}

	/** Focuses the specified actor. */
	final void setFocus(Actor set)
	{
		if (focusedActor == set)
			return;
		focusedActor = set;
		if (set != null) {
			Actor parent = set.getParent();
			Group group = stage.getContentGroup();
			// The parent's area, padded by raiseY above and below, is scrolled into view. E.g. a
			// 40 px tall parent gives a 90 px area starting 25 px below it.
			if (group != null) {
				tmp.set(0, 0);
				parent.localToAscendantCoordinates(group, tmp);

				PatchedScrollPane pane = stage.getScrollPane();
				float raiseY = 25;
				pane.scrollTo(tmp.x, tmp.y - raiseY, parent.getWidth(), parent.getHeight() + raiseY * 2);
			}

			stage.setKeyboardFocus(set);
			if (set instanceof Labeled)
			{
				Labeled labeled = (Labeled) set;
				// Only Labeled actors change the hint; for other actors the previous hint stays.
				stage.setHint(labeled.getHelpText());
			}
		}
	}

	/** Resets to default values. */
	public void reset()
	{
		// Re-reads the registry's inputs, replacing any list given to setPlayers, and restores the
		// 0.3 s repeat delay.
		players = ControllerManager.getInstance().getInputs();
		repeatDelay = 0.3f;
	}

	/** Initializes cooldown with the delay time. */
	final void resetCooldown()
	{
		cooldown = repeatDelay;
	}

	static boolean canPerform(Gamepad controller, ActionType action)
	{
		// A NaN action value means the action is not available or not pressed.
		return !Float.isNaN(controller.getReleaseDuration(action));
	}

	public void setPlayers(Collection<Gamepad> playerInputs) {
		// Copied, so later changes to the caller's collection don't affect iteration here.
		players = new ArrayList<Gamepad>(playerInputs);
	}
}
