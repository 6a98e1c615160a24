package com.brabenex.ussdnot.activities;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class InterstitialAdCloseListener extends AdListener {

	SplashActivity activity;

	InterstitialAdCloseListener(SplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancels the timeout only while interstitialAd is still set and its isLoaded() returns true; onAdClosed then
	 * opens MainActivity instead.
	 */
	@Override
	public void onAdLoaded() {
		if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
			activity.interstitialAd.show();
			activity.handler.removeCallbacks(activity.timeoutRunnable);
		}
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
