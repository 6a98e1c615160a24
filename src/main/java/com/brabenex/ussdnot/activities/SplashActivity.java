package com.brabenex.ussdnot.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.a.u;

import com.brabenex.ussdnot.R;
import com.brabenex.ussdnot.helpers.NetworkChecker;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.j;

/**
 * Launch screen that waits for an interstitial when online, otherwise forwards to MainActivity
 * after a short delay.
 */
public class SplashActivity extends u {

	Handler handler;
	Runnable timeoutRunnable;
	j interstitialAd;
	NetworkChecker networkChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkChecker = new NetworkChecker(this);
		handler = new Handler();
		// opens the main screen if no ad has been shown in time
		timeoutRunnable = new SplashTimeoutRunnable(this);
		// Online, the ad gets up to 7000 ms before the timeout opens MainActivity; offline, the
		// timeout fires after 1000 ms.
		if (networkChecker.isConnected()) {
			handler.postDelayed(timeoutRunnable, 7000);
			interstitialAd = new j(this);
			interstitialAd.a(getResources().getString(R.string.interstitial_id));
			d_2 adRequest = new com.google.android.gms.ads.f()
					.b("C233265C45DBEB683B1689A3FAD43958")
					.a();
			interstitialAd.a(adRequest);
			interstitialAd.a(new InterstitialAdCloseListener(this));
		} else {
			handler.postDelayed(timeoutRunnable, 1000);
		}
	}

	/**
	 * Keeps the timeout from opening MainActivity once this screen is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(timeoutRunnable);
	}
}
