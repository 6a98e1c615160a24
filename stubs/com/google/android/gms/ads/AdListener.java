// Stand-in for Google Mobile Ads, which no registry here serves: an ad's events, ignored until
// overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
