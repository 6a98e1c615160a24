package com.brabenex.ussdnot.services;

import android.accessibilityservice.AccessibilityService;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.accessibility.AccessibilityEvent;

import com.brabenex.ussdnot.R;
import com.brabenex.ussdnot.helpers.AccessibilityUtils;
import com.brabenex.ussdnot.helpers.MessageDatabase;
import com.brabenex.ussdnot.helpers.Preferences;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Catches the phone app's USSD reply dialogs while KEY_ACTIVE is on: stores the reply in the
 * history, notifies it when KEY_NOTIFICATION is on, then closes the dialog with Back, after
 * KEY_DELAY_VALUE + 1 seconds when KEY_ENABLE_DELAY is on.
 */
public class USSDAccessibilityService extends AccessibilityService {

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		Preferences prefs = new Preferences(this);
		// the reply is an AlertDialog; the progress dialog shown while the code runs is not
		if (!prefs.getBoolean(Preferences.KEY_ACTIVE, false) || !"android.app.AlertDialog".equals(String.valueOf(event.getClassName()))) {
			return;
		}
		String text = AccessibilityUtils.firstString(event.getText());
		if (text == null) {
			return;
		}

		HashMap message = new HashMap();
		message.put(MessageDatabase.columnMessage, text);
		message.put(MessageDatabase.columnTime, DateFormat.getDateTimeInstance().format(new Date()));
		new MessageDatabase(this).insertMessage(message);

		if (prefs.getBoolean(Preferences.KEY_NOTIFICATION, true)) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_notification)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(text);
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
		}

		if (prefs.getBoolean(Preferences.KEY_ENABLE_DELAY, false)) {
			new Handler().postDelayed(() -> performGlobalAction(GLOBAL_ACTION_BACK), (prefs.getInt(Preferences.KEY_DELAY_VALUE, 2) + 1) * 1000);
		} else {
			performGlobalAction(GLOBAL_ACTION_BACK);
		}
	}

	@Override
	public void onInterrupt() {
	}
}
