/*
 * Runs whenever the activation dialog is cancelled; unchecking the switch goes through
 * MainActivity.onCheckedChanged, which stores KEY_ACTIVE as false.
 */
package com.brabenex.ussdnot.activities;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	MainActivity activity;

	DialogCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		activity.switchActivate.setChecked(false);
	}
}
