/*
 * Main settings screen: onCreate inflates the layout, then initViews creates the helpers and looks
 * up the views, setupState fills them from Preferences and the accessibility service status, and
 * bindListeners attaches the listeners last, so restoring state triggers no writes or dialogs.
 * Each switch and the delay seek bar save to Preferences through this class's callbacks. Turning
 * activation on opens a dialog that leads to Accessibility settings, and onActivityResult handles
 * the return. The history is reloaded from MessageDatabase in onResume, and MessageAdapter and the
 * swipe callback read and change the messages, messageDatabase and cvHistory fields directly.
 */
package com.brabenex.ussdnot.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabenex.ussdnot.R;
import com.brabenex.ussdnot.helpers.AccessibilityUtils;
import com.brabenex.ussdnot.helpers.MessageDatabase;
import com.brabenex.ussdnot.helpers.NetworkChecker;
import com.brabenex.ussdnot.helpers.Preferences;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	public static String TAG = MainActivity.class.getSimpleName();
	/**
	 * Request code passed by ActivateClickListener and checked in onActivityResult.
	 */
	public static int REQUEST_ACCESSIBILITY = 1;

	SwitchCompat switchActivate, switchNotification, switchDelayExit;
	AppCompatSeekBar sbDelay;
	TextView tvDelay;
	NetworkChecker networkChecker;
	Preferences prefs;
	AdView adView;

	RecyclerView rvHistory;
	CardView cvHistory;
	MessageAdapter messageAdapter;
	LayoutManager layoutManager;
	/**
	 * Rows from MessageDatabase as HashMaps keyed by its column constants; the field is replaced
	 * on each onResume, and MessageAdapter reads it on every call, so the adapter sees the new
	 * list.
	 */
	ArrayList messages = new ArrayList();
	/**
	 * Recreated in onResume; MessageAdapter.deleteMessage uses it, so swipe deletes depend on
	 * onResume having run.
	 */
	MessageDatabase messageDatabase;


	/**
	 * Must run before setupState and bindListeners, which use the fields set here; the adapter is
	 * created while the message list is still empty.
	 */
	public void initViews() {
		prefs = new Preferences(this);
		adView = findViewById(R.id.adView);
		switchActivate = findViewById(R.id.switchActivate);
		switchNotification = findViewById(R.id.switchNotification);
		switchDelayExit = findViewById(R.id.switchDelayExit);
		tvDelay = findViewById(R.id.tvDelay);
		sbDelay = findViewById(R.id.sbDelay);
		cvHistory = findViewById(R.id.cvHistory);
		rvHistory = findViewById(R.id.rvHistory);
		layoutManager = new LinearLayoutManager(this);
		messageAdapter = new MessageAdapter(this);
		networkChecker = new NetworkChecker(this);
	}


	public void setupState() {

		// The banner is hidden when offline, but an ad request is made either way.
		if (networkChecker.isConnected()) {
			adView.setVisibility(View.VISIBLE);
		} else {
			adView.setVisibility(View.GONE);
		}

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("C28E2E0684D4D328011E8F3020CFD41B")
				.build();
		adView.loadAd(adRequest);

		Log.i(TAG, "active: " + AccessibilityUtils.isServiceEnabled(this, getPackageName() + "/.services.USSDAccessibilityService"));

		// The switch shows on only when the service is enabled and the stored KEY_ACTIVE is true;
		// a stored true with the service disabled still shows off.
		if (AccessibilityUtils.isServiceEnabled(this, getPackageName() + "/.services.USSDAccessibilityService")) {
			if (prefs.getBoolean(Preferences.KEY_ACTIVE, false)) {
				switchActivate.setChecked(true);
			} else {
				switchActivate.setChecked(false);
			}
		} else {
			switchActivate.setChecked(false);
		}

		switchNotification.setChecked(prefs.getBoolean(Preferences.KEY_NOTIFICATION, true));
		switchDelayExit.setChecked(prefs.getBoolean(Preferences.KEY_ENABLE_DELAY, false));
		// The seek bar holds a zero-based value that is shown one higher: the default 2 appears as
		// "3s".
		tvDelay.setText((prefs.getInt(Preferences.KEY_DELAY_VALUE, 2) + 1) + "s");
		sbDelay.setProgress(prefs.getInt(Preferences.KEY_DELAY_VALUE, 2));


		rvHistory.setLayoutManager(layoutManager);
		rvHistory.setHasFixedSize(true);
		rvHistory.setAdapter(messageAdapter);


		// swiping a history entry deletes it
		SwipeDeleteCallback touchCallback = new SwipeDeleteCallback(this, messageAdapter);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
		itemTouchHelper.attachToRecyclerView(rvHistory);
	}


	public void bindListeners() {
		switchActivate.setOnCheckedChangeListener(this);
		switchNotification.setOnCheckedChangeListener(this);
		switchDelayExit.setOnCheckedChangeListener(this);
		sbDelay.setOnSeekBarChangeListener(this);
	}


	/**
	 * Builds the dialog only while the service is not enabled; otherwise it does nothing, so
	 * turning the switch on with the service already enabled just stores the flag.
	 */
	public void showActivationDialog() {
		if (!AccessibilityUtils.isServiceEnabled(this, getPackageName() + "/.services.USSDAccessibilityService")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Activate USSD Not");
			builder.setMessage("Go to Accessibility Settings and enable " + getResources().getString(R.string.app_name) + " to start");
			builder.setNegativeButton("CANCEL", new CancelClickListener(this));
			builder.setPositiveButton("ACTIVATE", new ActivateClickListener(this));
			builder.setOnCancelListener(new DialogCancelListener(this));
			builder.show();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On return from Accessibility settings, setChecked(true) goes through onCheckedChanged,
		// which stores KEY_ACTIVE as true; the dialog is not shown again because the service is
		// now enabled.
		if (requestCode == REQUEST_ACCESSIBILITY) {
			if (AccessibilityUtils.isServiceEnabled(this, getPackageName() + "/.services.USSDAccessibilityService")) {
				switchActivate.setChecked(true);
			} else {
				switchActivate.setChecked(false);
			}
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// The activation switch stores KEY_ACTIVE either way; turning it on also opens the
		// activation dialog while the service is not enabled.
		if (compoundButton == switchActivate) {
			prefs.putBoolean(Preferences.KEY_ACTIVE, isChecked);
			if (isChecked) {
				showActivationDialog();
			}
		}
		if (compoundButton == switchNotification) {
			prefs.putBoolean(Preferences.KEY_NOTIFICATION, isChecked);
		}
		if (compoundButton == switchDelayExit) {
			prefs.putBoolean(Preferences.KEY_ENABLE_DELAY, isChecked);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		setupState();
		bindListeners();

	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only updates the label while dragging; the value is saved in onStopTrackingTouch.
		tvDelay.setText((progress + 1) + "s");
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilt on every resume, so rows inserted since the last resume are shown.
		messageDatabase = new MessageDatabase(this);

		messages = messageDatabase.getMessages();
		// A full refresh is needed because the list object itself was replaced.
		messageAdapter.notifyDataSetChanged();

		// MessageAdapter.deleteMessage hides the card again when the last message is swiped away.
		if (messages.size() > 0) {
			cvHistory.setVisibility(View.VISIBLE);
		} else {
			cvHistory.setVisibility(View.GONE);
		}


	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saves once per drag, when the touch is released, not on every progress step.
		prefs.putInt(Preferences.KEY_DELAY_VALUE, seekBar.getProgress());
	}
}
