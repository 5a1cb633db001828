/*
 * Quits the application through Gdx.app.exit; ExitMenuItem hands it to the confirm dialog.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.Gdx;

final class ExitGameRunnable implements Runnable {

	@Override
	public final void run() {
		Gdx.app.exit();
	}
}
