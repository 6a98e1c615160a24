package com.brabenex.ussdnot.activities;

import android.content.Intent;

import com.google.android.gms.ads.a_2;

class InterstitialAdCloseListener extends a_2 {

	SplashActivity activity;

	InterstitialAdCloseListener(SplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancels the timeout only while interstitialAd is still set and its a() returns true; b then
	 * opens MainActivity instead.
	 */
	@Override
	public void a() {
		if (activity.interstitialAd != null && activity.interstitialAd.a()) {
			activity.interstitialAd.b();
			activity.handler.removeCallbacks(activity.timeoutRunnable);
		}
	}

	@Override
	public void b() {
		super.b();
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
