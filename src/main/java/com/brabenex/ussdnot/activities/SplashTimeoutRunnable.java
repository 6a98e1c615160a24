/*
 * Timeout action for SplashActivity: it opens MainActivity, then detaches and clears the
 * interstitial, so an ad that finishes loading afterwards is not shown.
 */
package com.brabenex.ussdnot.activities;

import android.content.Intent;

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
			activity.interstitialAd.setAdListener(null);
			activity.interstitialAd = null;
		}
	}
}
