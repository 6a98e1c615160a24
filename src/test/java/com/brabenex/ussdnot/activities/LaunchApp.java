/*
 * Runs the app from its launch screen under Robolectric and prints what the main screen ends up
 * showing. It builds SplashActivity, advances the main looper in 100 ms steps until the splash has
 * started another activity, then builds MainActivity from that same intent. It borrows offline()
 * and idleFor() from SplashActivityTest, so network state and clock handling match the tests.
 */
package com.brabenex.ussdnot.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host would, from the launch screen, and prints what the screen then shows:
 * mvn -q test -Dtest=LaunchApp [-Doffline=true]. The test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() {
		// Boolean.getBoolean reads a JVM system property, so only -Doffline=true removes both
		// networks, and it must happen before the splash is built.
		if (Boolean.getBoolean("offline")) {
			SplashActivityTest.offline();
		}
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		// Polls for up to 10 000 ms of looper time and stops at the first started intent. On the
		// offline one-second path that takes about 10 steps. If nothing starts, next stays null
		// and MainActivity is built with a null intent.
		for (int waited = 0; next == null && waited <= 10000; waited += 100) {
			SplashActivityTest.idleFor(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("SplashActivity " + (splash.isFinishing() ? "finished" : "still up") + ", started " + next);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Runs whatever the activity posted during setup, so the printed views are in their loaded
		// state.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Showing " + main.getClass().getSimpleName() + " (" + main.getTitle() + ")");
		System.out.println("  banner: " + (main.adView.getVisibility() == View.VISIBLE ? "shown" : "gone"));
		System.out.println("  activate: " + main.switchActivate.isChecked());
		System.out.println("  notification: " + main.switchNotification.isChecked());
		System.out.println("  delay exit: " + main.switchDelayExit.isChecked() + ", delay " + main.tvDelay.getText());
		System.out.println("  history card: " + (main.cvHistory.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		// Prints only rows the RecyclerView has laid out as children, so a long history shows just
		// its visible rows.
		for (int i = 0; i < main.rvHistory.getChildCount(); i++) {
			MessageViewHolder row = (MessageViewHolder) main.rvHistory.getChildViewHolder(main.rvHistory.getChildAt(i));
			System.out.println("  row: " + row.tvMessage.getText() + " | " + row.tvTime.getText());
		}
	}
}
