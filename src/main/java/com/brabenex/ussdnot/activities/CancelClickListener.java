/*
 * Negative-button handler for the activation dialog; cancelling the dialog fires its cancel
 * listener, which turns the activation switch back off.
 */
package com.brabenex.ussdnot.activities;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	MainActivity activity;

	CancelClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.cancel();
	}
}
