/*
 * Serves as the Android entry point on OUYA: it installs crash reporting, starts the OUYA facade
 * and purchase manager, launches the libGDX SoccerApplication, restores licence data and the
 * price, and listens for the system menu. Lifecycle callbacks pause and resume the current match,
 * onStart quits off OUYA hardware, and onDestroy releases the receiver and facade before ending
 * the process.
 */
package com.ixtarix.NaturalSoccer;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.Collections;

import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.Purchasable;

public class MainActivity extends AndroidApplication {
	SoccerApplication app;
	private PurchaseManager purchaseManager;
	/**
	 * The developer id is stored Base64-encoded and decoded once per activity instance for
	 * OuyaFacade.init.
	 */
	private String ouyaDeveloperId = new String(Base64.decode("YmU2NTAzYzMtY2ZmZC00NDJkLWEyNmMtMTY3Zjc1M2JjNmQw", Base64.DEFAULT), Charsets.DEFAULT);
	private BroadcastReceiver menuReceiver;
	private OuyaFacade mOuyaFacade = OuyaFacade.getInstance();
	
	public MainActivity() {
		// Installed in the constructor so any crash from here on, including in onCreate, is
		// reported and then passed to the previous default handler.
		Thread.setDefaultUncaughtExceptionHandler(new ErrorReportHandler("http://error-report.example"));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The facade must be initialised before PurchaseManager and the product request below use
		// it.
		mOuyaFacade.init(this, ouyaDeveloperId);
		purchaseManager = new PurchaseManager(this, mOuyaFacade);
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useWakelock = true;
		
		// These static flags are set before SoccerApplication is constructed, so the game sees
		// them from the start.
		GameConfig.onOuya = true;
		GameConfig.showDebug = false;	
		
        try {
			// If the lookup fails, versionName keeps its earlier value and startup continues.
			GameConfig.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		PlayerAgent agent = new PlayerAgent(purchaseManager);
		app = new SoccerApplication(agent);
		
		// Gdx.app exists only after initialize, so the preferences read below must follow it.
		initialize(app, config);	
		// The licence string ReceiptRequestListener saved is read back and its receipts checked;
		// the store is asked for the full version's price, which the buy button shows.
		purchaseManager.ids = new LicenseManager(this, Gdx.app.getPreferences("com.ixtarix.soccer.Licensing").getString("licensingInformation", null));
		purchaseManager.checkReceipts(purchaseManager.ids.getReceipts());
		mOuyaFacade.requestProductList(Collections.singletonList(new Purchasable("naturalSoccer_fullVersion")), new ProductPriceListener(purchaseManager));
		 
		menuReceiver = new OuyaMenuReceiver(this);
		registerReceiver(menuReceiver, new IntentFilter("tv.ouya.intent.action.OUYA_MENU_APPEARING"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!mOuyaFacade.isRunningOnOUYAHardware()) {
			Toast.makeText(this, "Sorry, this edition of Natural Soccer may only be run on an OUYA.", Toast.LENGTH_LONG).show();
			Gdx.app.exit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Guards against app or currentMatch being null; only a running match is paused.
		if (app != null && app.engine.currentMatch != null)
			app.engine.currentMatch.setActive(false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (app != null && app.engine.currentMatch != null)
			app.engine.currentMatch.setActive(true);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(menuReceiver);
        mOuyaFacade.shutdown();
        
        try {
        	// Ends the whole process after cleanup; any Throwable raised here is ignored.
        	android.os.Process.killProcess(android.os.Process.myPid());
        	System.exit(0);
        } catch (Throwable t) {
        	
        }
    }
}
