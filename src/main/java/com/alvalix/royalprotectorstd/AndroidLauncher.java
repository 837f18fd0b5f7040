/*
 * Hosts the libGDX game in an Android activity and connects it to platform services. onCreate sets
 * up a fullscreen window, hands this activity to TDGame.create as its request handler, wraps the
 * game view in a RelativeLayout, and only then builds the billing wrapper. Billing calls from the
 * game, the activity result and destroy are forwarded to that wrapper. Analytics sessions follow
 * onStart and onStop, and the ad and offer-wall hooks do nothing here.
 */
package com.alvalix.royalprotectorstd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.alvalix.royalprotectors.IActivityRequestHandler;
import com.alvalix.royalprotectors.TDGame;

import unnamed.u738b;

public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler {
	private RelativeLayout layout;
	private IBillingWrapper billingWrapper;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		u738b.三(this);
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);

		// The accelerometer and compass are off since the game reads neither, and the wakelock
		// keeps the screen on during play.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useWakelock = true;

		//Убираем заголовок и статус бар
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fullscreen is set and the force-not-fullscreen flag cleared so the status bar stays
		// hidden, before setContentView below.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(parameters);
		// The game must be created before getInstance is called; this activity is passed in so the
		// game can call the handler methods below.
		TDGame.create(this);
		View gameView = initializeForView(TDGame.getInstance(), config);
		layout.addView(gameView);

		setContentView(layout);

		// The wrapper is only constructed here; it connects to the store later, when the game
		// calls initBilling.
		billingWrapper = new BillingWrapper(this);
	}

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.setCaptureUncaughtExceptions(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
	public void onResume() {
		super.onResume();

}

	@Override
	public void onPause() {
		super.onPause();

	}

    @Override
    public void onDestroy() {
		// Releasing the billing helper makes any still pending billing callbacks return early.
		billingWrapper.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to the billing wrapper, which ignores it if billing never
		// connected.
		billingWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void createAd(int width) {
	}

    @Override
    public void turnOffAds() {

    }

   	@Override
	public void initBilling() {
		billingWrapper.init();
	}

	@Override
	public void buyButtonPressed(int skuIndex) {
		billingWrapper.buy(skuIndex);
	}

    @Override
    public void sendEvent(String eventName) {
		FlurryAgent.logEvent(eventName);
    }

	@Override
	public void showOfferWall() {

	}

	@Override
	public void updateTapPoints() {

	}

	@Override
	public boolean isTapJoyAvailable() {
		// Reports TapJoy as unavailable, in line with the empty offer-wall methods.
		return false;
	}

	@Override
	public void showRateMeDialog() {
		// Opens the store page for this app's own package id through the market: URI scheme.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID));
		startActivity(intent);
	}

	@Override
	public void log(String msg) {

	}
}
