package com.brabenex.ussdnot.activities;

import android.content.Intent;

import com.google.android.gms.ads.a_2;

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
			activity.interstitialAd.a((a_2) null);
			activity.interstitialAd = null;
		}
	}
}
