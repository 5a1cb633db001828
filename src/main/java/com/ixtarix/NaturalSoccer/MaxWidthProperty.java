package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

final class MaxWidthProperty extends CellOnlyValue {
	@Override
	public final float get(Actor actor) {
		// A cell with no actor, or one that is not a Layout, yields 0.
		return actor instanceof Layout ? ((Layout)actor).getMaxWidth() : 0;
	}
}
