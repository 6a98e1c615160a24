package com.brabenex.ussdnot.activities;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * Opens MainActivity, finishes the splash, then clears interstitialAd so the null check in
 * InterstitialAdCloseListener skips it.
 */
class SplashTimeoutRunnable implements Runnable {

	SplashActivity activity;

	SplashTimeoutRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
		if (activity.interstitialAd != null) {
			activity.interstitialAd.setAdListener((AdListener) null);
			activity.interstitialAd = null;
		}
	}
}
