/*
 * A disposable screen that can be refreshed and given a game snapshot.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.utils.Disposable;

public interface Presentable extends Disposable {
	void refresh();

	void handleResult(GameSnapshot s, MatchCamera renderer);
}
