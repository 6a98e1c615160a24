/*
 * Splash screen that moves to MainActivity either when the timeout runnable fires or, when online,
 * when a loaded interstitial ad is closed; showing the ad cancels the timeout.
 */
package com.brabenex.ussdnot.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.brabenex.ussdnot.R;
import com.brabenex.ussdnot.helpers.NetworkChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

	Handler handler;
	Runnable timeoutRunnable;
	InterstitialAd interstitialAd;
	NetworkChecker networkChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkChecker = new NetworkChecker(this);
		handler = new Handler();
		// opens the main screen if no ad has been shown in time
		timeoutRunnable = new SplashTimeoutRunnable(this);
		if (networkChecker.isConnected()) {
			// Online, the ad has 7000 ms to load before the timeout opens MainActivity; offline,
			// the splash lasts 1000 ms.
			handler.postDelayed(timeoutRunnable, 7000);
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("C28E2E0684D4D328011E8F3020CFD41B")
					.build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new InterstitialAdCloseListener(this));
		} else {
			handler.postDelayed(timeoutRunnable, 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the pending timeout means that, after a pause, the timeout no longer opens
		// MainActivity.
		handler.removeCallbacks(timeoutRunnable);
	}
}
