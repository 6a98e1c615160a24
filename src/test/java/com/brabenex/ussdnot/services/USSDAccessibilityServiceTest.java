/*
 * Feeds synthetic window events into the accessibility service and checks its three effects
 * through Robolectric shadows: rows in MessageDatabase, posted notifications and recorded global
 * actions. One test also checks how the manifest registers the service for accessibility settings.
 * Preferences are written before an event is sent, because the service reads them on each event.
 */
package com.brabenex.ussdnot.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.brabenex.ussdnot.R;
import com.brabenex.ussdnot.activities.MainActivity;
import com.brabenex.ussdnot.helpers.MessageDatabase;
import com.brabenex.ussdnot.helpers.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class USSDAccessibilityServiceTest {

	Context app = RuntimeEnvironment.getApplication();
	Preferences prefs = new Preferences(app);
	/**
	 * Robolectric makes a new test instance for each test, so every test gets its own service.
	 */
	USSDAccessibilityService service = Robolectric.setupService(USSDAccessibilityService.class);

	/** What the system hands the service when the phone app opens a dialog. */
	void dialogShown(String className, String text) {
		// Builds the event type and package that the service's configuration declares, as the
		// first test checks. A null text leaves the event's text list empty, which the test
		// expects the service to ignore.
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		event.setPackageName("com.android.phone");
		event.setClassName(className);
		if (text != null) {
			event.getText().add(text);
		}
		service.onAccessibilityEvent(event);
	}

	List history() {
		return new MessageDatabase(app).getMessages();
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	List<Integer> globalActions() {
		// Returns every performGlobalAction call in order, so one Back shows as a single-element
		// list.
		return shadowOf(service).getGlobalActionsPerformed();
	}

	@Test
	public void accessibilitySettingsListTheServiceForThePhoneAppsDialogs() throws Exception {
		// Resolves the service through the accessibility service action within this package only.
		// It then checks the bind permission, the id, an event mask of only window-state changes,
		// the phone package and the label.
		Intent intent = new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName());
		ResolveInfo resolved = app.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA).get(0);
		assertEquals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, resolved.serviceInfo.permission);
		AccessibilityServiceInfo info = new AccessibilityServiceInfo(resolved, app);
		assertEquals("com.brabenex.ussdnot/.services.USSDAccessibilityService", info.getId());
		assertEquals(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, info.eventTypes);
		assertEquals("com.android.phone", info.packageNames[0]);
		assertEquals("USSD Not", resolved.loadLabel(app.getPackageManager()).toString());
	}

	@Test
	public void replyIsStoredNotifiedClosedAndListed() {
		prefs.putBoolean(Preferences.KEY_ACTIVE, true);
		// Notification is on and the delay is off by default, so Back is pressed synchronously and
		// no idle is needed before the assertions.
		dialogShown("android.app.AlertDialog", "Your balance is 5.00");

		HashMap row = (HashMap) history().get(0);
		assertEquals("Your balance is 5.00", row.get(MessageDatabase.columnMessage));
		// The time comes from the default locale's date-time format, so only its presence is
		// checked.
		assertFalse(((String) row.get(MessageDatabase.columnTime)).isEmpty());
		Notification notification = notifications().get(0);
		assertEquals("USSD Not", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your balance is 5.00", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK), globalActions());

		// The same stored row then shows up first in the main screen's history.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = activity.findViewById(R.id.rvHistory);
		TextView message = list.getChildAt(0).findViewById(R.id.tvMessage);
		assertEquals("Your balance is 5.00", message.getText().toString());
	}

	@Test
	public void nothingHappensWhileInactiveOrForOtherDialogs() {
		// Three events that must all be ignored: one sent before KEY_ACTIVE is set, one from a
		// progress dialog, and one with no text.
		dialogShown("android.app.AlertDialog", "Your balance is 5.00");
		prefs.putBoolean(Preferences.KEY_ACTIVE, true);
		dialogShown("android.app.ProgressDialog", "USSD code running...");
		dialogShown("android.app.AlertDialog", null);
		assertTrue(history().isEmpty());
		assertTrue(notifications().isEmpty());
		assertTrue(globalActions().isEmpty());
	}

	@Test
	public void notificationOffPostsNoneAndDelayClosesLater() {
		prefs.putBoolean(Preferences.KEY_ACTIVE, true);
		prefs.putBoolean(Preferences.KEY_NOTIFICATION, false);
		prefs.putBoolean(Preferences.KEY_ENABLE_DELAY, true);
		// A delay of 4 schedules Back after (4 + 1) × 1000 = 5000 ms. So nothing happens at 4999
		// ms, and the next millisecond sends it.
		prefs.putInt(Preferences.KEY_DELAY_VALUE, 4);
		dialogShown("android.app.AlertDialog", "Your balance is 5.00");
		// The reply is stored at once; only the Back press waits for the delay.
		assertEquals(1, history().size());
		assertTrue(notifications().isEmpty());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
		assertTrue(globalActions().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK), globalActions());
	}
}
