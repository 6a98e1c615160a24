/*
 * Tests that the launch screen opens MainActivity exactly once: after a one-second timer when
 * offline, when the interstitial closes when online, or from the timeout, and never once paused.
 * The helpers here are also used by LaunchApp and MainActivityTest.
 */
package com.brabenex.ussdnot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/** Neither Wi-Fi nor mobile data: the device has neither network. */
	static void offline() {
		// Clearing the info for both the Wi-Fi and mobile types leaves the app no network to find.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	static void idleFor(long millis) {
		// Moves the paused main looper's clock forward and runs every task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Checks that exactly one start happened: the intent targets MainActivity, the splash is
	 * finishing, and no second start is queued.
	 */
	static void assertOpensMain(SplashActivity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void offlineOpensMainAfterOneSecond() {
		offline();
		// Only create() runs here, and offline no interstitial is expected to be built.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		assertNull(splash.interstitialAd);
		// 999 ms then 1 ms pins the switch to exactly 1000 ms.
		idleFor(999);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idleFor(1);
		assertOpensMain(splash);
	}

	@Test
	public void onlineShowsInterstitialAndOpensMainWhenItCloses() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The idle runs the ad's posted load, and the show that follows posts the close, which
		// opens the main screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertOpensMain(splash);
		// the 7 s timeout was cancelled: it opens nothing more
		idleFor(7000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void timeoutBeforeTheAdOpensMainOnceAndPausingCancelsIt() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		// Runs the timeout before any looper idle, so the ad's posted load has not yet run, and
		// the ad is expected to be dropped.
		splash.timeoutRunnable.run();
		assertNull(splash.interstitialAd);
		// the ad that loads late reaches no listener
		shadowOf(Looper.getMainLooper()).idle();
		assertOpensMain(splash);

		offline();
		// Pausing before the one-second timer fires should cancel it, so 2000 ms later nothing has
		// started.
		ActivityController<SplashActivity> paused = Robolectric.buildActivity(SplashActivity.class).setup().pause();
		idleFor(2000);
		assertNull(shadowOf(paused.get()).getNextStartedActivity());
	}
}
