/*
 * Pauses the current match when the OUYA menu broadcast arrives, skipping the sticky copy
 * delivered on registration; any exception, such as having no current match, is swallowed.
 */
package com.ixtarix.NaturalSoccer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OuyaMenuReceiver extends BroadcastReceiver {
	private MainActivity activity;
	
	OuyaMenuReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context ctx, Intent intent) {
		if (!isInitialStickyBroadcast()) {
			try {
				activity.app.engine.currentMatch.setActive(false);
			} catch (Exception e) {
			}
		}
	}
}
