/*
 * Robolectric tests of the main screen: its defaults, how stored settings are shown, the activate
 * flow through accessibility settings, how each control stores its value, and the swipe-to-delete
 * history list. Stored values are set through Preferences or MessageDatabase before an activity is
 * built, and a test reads them back afterwards to see what the screen wrote. enableService()
 * changes what AccessibilityManager reports, and that alone decides whether the activate switch
 * survives a return from settings.
 */
package com.brabenex.ussdnot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.SeekBar;

import com.brabenex.ussdnot.helpers.MessageDatabase;
import com.brabenex.ussdnot.helpers.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The test reads and writes the same application context that the activity uses, so values
	 * written here are the ones the screen sees.
	 */
	Context app = RuntimeEnvironment.getApplication();
	Preferences prefs = new Preferences(app);

	/**
	 * setup() takes the activity through create, start and resume. Idling the main looper
	 * afterwards runs anything it posted, so assertions see the finished views.
	 */
	MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Makes AccessibilityManager list the service as enabled, matched by component name. The tests
	 * expect this, and not the stored KEY_ACTIVE, to decide whether the activate switch stays on.
	 */
	void enableService() {
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.setComponentName(new ComponentName(app, "com.brabenex.ussdnot.services.USSDAccessibilityService"));
		AccessibilityManager am = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
		shadowOf(am).setEnabledAccessibilityServiceList(Collections.singletonList(info));
	}

	/**
	 * Writes a history row straight to the database with a fixed time string instead of the clock,
	 * so rows can be compared exactly.
	 */
	void insert(String text, String time) {
		HashMap message = new HashMap();
		message.put(MessageDatabase.columnMessage, text);
		message.put(MessageDatabase.columnTime, time);
		new MessageDatabase(app).insertMessage(message);
	}

	/**
	 * Gives "message @ time". The holder is null, and this throws, when that position is not laid
	 * out.
	 */
	String row(MainActivity activity, int position) {
		MessageViewHolder holder = (MessageViewHolder) activity.rvHistory.findViewHolderForAdapterPosition(position);
		return holder.tvMessage.getText() + " @ " + holder.tvTime.getText();
	}

	/** Drags a row by touch to the left edge, as a finger does, and lets the animation end. */
	void swipe(MainActivity activity, int position) {
		View row = activity.rvHistory.findViewHolderForAdapterPosition(position).itemView;
		float y = row.getTop() + row.getHeight() / 2f;
		// The drag starts one pixel inside the right edge of the list.
		float x = activity.rvHistory.getWidth() - 1;
		long down = SystemClock.uptimeMillis();
		activity.rvHistory.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves, 10 ms apart, walk x toward zero: for a 1000-pixel list x is 999, and the
		// moves pass 899.1, 799.2 and so on, down to 0 on the tenth. Gradual moves let the touch
		// helper see a drag and not a tap.
		for (int i = 1; i <= 10; i++) {
			activity.rvHistory.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x * (10 - i) / 10, y, 0));
		}
		activity.rvHistory.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 0, y, 0));
		// The 2000 ms lets the swipe-away animation finish and the deletion callback run before
		// the caller asserts.
		SplashActivityTest.idleFor(2000);
	}

	@Test
	public void mainScreenShowsDefaultsAndBannerOnline() {
		MainActivity activity = start();
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		assertEquals("Ad", activity.adView.getText().toString());
		assertFalse(activity.switchActivate.isChecked());
		assertTrue(activity.switchNotification.isChecked());
		assertFalse(activity.switchDelayExit.isChecked());
		assertEquals("3s", activity.tvDelay.getText().toString());
		assertEquals(2, activity.sbDelay.getProgress());
		assertEquals(View.GONE, activity.cvHistory.getVisibility());
	}

	@Test
	public void offlineHidesBannerAndStoredSettingsShowWithoutBeingRewritten() {
		// Settings are written before start() because the screen reads them when it is created.
		SplashActivityTest.offline();
		prefs.putBoolean(Preferences.KEY_ACTIVE, true);
		prefs.putBoolean(Preferences.KEY_NOTIFICATION, false);
		prefs.putBoolean(Preferences.KEY_ENABLE_DELAY, true);
		prefs.putInt(Preferences.KEY_DELAY_VALUE, 0);
		MainActivity activity = start();
		assertEquals(View.GONE, activity.adView.getVisibility());
		// The text is still "Ad" because the banner's text is set only by loadAd. So the request
		// still happens while offline; only the view is hidden.
		assertEquals("Ad", activity.adView.getText().toString());
		// the service is not enabled, so the switch is off whatever is stored
		assertFalse(activity.switchActivate.isChecked());
		// Showing the switch off leaves the stored true in place.
		assertTrue(prefs.getBoolean(Preferences.KEY_ACTIVE, false));
		assertFalse(activity.switchNotification.isChecked());
		assertTrue(activity.switchDelayExit.isChecked());
		// Progress 0 is shown as "1s", following the same stored-plus-one rule.
		assertEquals("1s", activity.tvDelay.getText().toString());
		assertEquals(0, activity.sbDelay.getProgress());
	}

	@Test
	public void activateOpensSettingsAndTheSwitchFollowsTheService() {
		MainActivity activity = start();
		// Clicking while the service is not enabled stores true at once and opens a dialog. Its
		// positive button launches accessibility settings for a result and shows the toast.
		activity.switchActivate.performClick();
		assertTrue(prefs.getBoolean(Preferences.KEY_ACTIVE, false));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
		assertEquals("Click on USSD Not and activate the service", ShadowToast.getTextOfLatestToast());

		// back with the service still off
		shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
		// On return the switch follows the service, not the result code. With the service still
		// off, both the switch and the stored value go back to false.
		assertFalse(activity.switchActivate.isChecked());
		assertFalse(prefs.getBoolean(Preferences.KEY_ACTIVE, true));

		activity.switchActivate.performClick();
		// The dialog is dismissed without pressing a button, and the service is enabled before the
		// result arrives. This shows that the return from settings turns the switch on, even with
		// RESULT_CANCELED.
		ShadowDialog.getLatestDialog().dismiss();
		enableService();
		shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertTrue(activity.switchActivate.isChecked());
		assertTrue(prefs.getBoolean(Preferences.KEY_ACTIVE, false));

		// with the service enabled, off and on again stores true and opens no dialog
		ShadowDialog.reset();
		// After the reset, the assertNull below proves that neither click opened a new dialog. An
		// enabled service skips the dialog and only stores the switch state.
		activity.switchActivate.performClick();
		assertFalse(prefs.getBoolean(Preferences.KEY_ACTIVE, true));
		activity.switchActivate.performClick();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(prefs.getBoolean(Preferences.KEY_ACTIVE, false));
		// A freshly started activity also shows on, since the service is enabled and true is
		// stored.
		assertTrue(start().switchActivate.isChecked());
	}

	@Test
	public void cancelOrBackInTheDialogTurnsTheSwitchOff() {
		MainActivity activity = start();
		activity.switchActivate.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs the dialog's dismiss callbacks before the switch is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.switchActivate.isChecked());
		assertFalse(prefs.getBoolean(Preferences.KEY_ACTIVE, true));

		activity.switchActivate.performClick();
		// Back cancels the dialog; the test expects the same outcome as the negative button.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.switchActivate.isChecked());
		assertFalse(prefs.getBoolean(Preferences.KEY_ACTIVE, true));
	}

	@Test
	public void switchesAndSeekBarStoreTheirValues() {
		MainActivity activity = start();
		activity.switchNotification.performClick();
		assertFalse(prefs.getBoolean(Preferences.KEY_NOTIFICATION, true));
		activity.switchDelayExit.performClick();
		assertTrue(prefs.getBoolean(Preferences.KEY_ENABLE_DELAY, false));

		// setProgress alone fires only onProgressChanged, so start and stop of a touch are called
		// on the listener by hand. The label follows progress at once (6 gives "7s"), but the
		// value is stored only on stop, so the -1 default still comes back in between.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.sbDelay).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(activity.sbDelay);
		activity.sbDelay.setProgress(6);
		assertEquals("7s", activity.tvDelay.getText().toString());
		assertEquals(-1, prefs.getInt(Preferences.KEY_DELAY_VALUE, -1));
		listener.onStopTrackingTouch(activity.sbDelay);
		assertEquals(6, prefs.getInt(Preferences.KEY_DELAY_VALUE, -1));
	}

	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void historyReloadsOnResumeAndSwipingDeletesRows() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertEquals(View.GONE, activity.cvHistory.getVisibility());
		// Rows inserted after setup stay hidden until the pause and resume below reload the list.
		insert("Balance: 1.00", "Dec 1, 2026");
		insert("Balance: 2.00", "Dec 2, 2026");
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.cvHistory.getVisibility());
		assertEquals(2, activity.messageAdapter.getItemCount());
		// The row inserted last is at position 0, so the newest entry comes first.
		assertEquals("Balance: 2.00 @ Dec 2, 2026", row(activity, 0));
		assertEquals("Balance: 1.00 @ Dec 1, 2026", row(activity, 1));
		// loading the list leaves no cursor or database open
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			// ShadowCloseGuard collects a stack trace for each closeable object released unclosed.
			// The test fails if any of those traces passes through MessageDatabase.
			assertFalse(open.getMessage(), Arrays.toString(open.getStackTrace()).contains("MessageDatabase"));
		}

		// The first swipe deletes the top row from both the database and the list, and the card
		// stays visible with one row left.
		swipe(activity, 0);
		assertEquals(1, new MessageDatabase(app).getMessages().size());
		assertEquals("Balance: 1.00 @ Dec 1, 2026", row(activity, 0));
		assertEquals(View.VISIBLE, activity.cvHistory.getVisibility());
		swipe(activity, 0);
		assertEquals(0, new MessageDatabase(app).getMessages().size());
		// Removing the last row hides the history card again.
		assertEquals(View.GONE, activity.cvHistory.getVisibility());
	}
}
