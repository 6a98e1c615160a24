/*
 * Positive-button handler for the activation dialog: it opens the system Accessibility settings
 * for a result under MainActivity.REQUEST_ACCESSIBILITY, so that MainActivity.onActivityResult
 * checks the service again afterwards, and it shows a toast naming the app to enable.
 */
package com.brabenex.ussdnot.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.brabenex.ussdnot.R;

class ActivateClickListener implements DialogInterface.OnClickListener {

	MainActivity activity;

	ActivateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		activity.startActivityForResult(intent, MainActivity.REQUEST_ACCESSIBILITY);
		Toast.makeText(activity, "Click on " + activity.getResources().getString(R.string.app_name) + " and activate the service", Toast.LENGTH_LONG).show();
	}
}
