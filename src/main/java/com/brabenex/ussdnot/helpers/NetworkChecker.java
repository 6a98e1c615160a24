/*
 * Reports whether the device has a connected Wi-Fi or mobile network, using ConnectivityManager's
 * lookups by network type.
 */
package com.brabenex.ussdnot.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only these two types are checked, so a connection of any other type counts as offline.
		NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// a network type the device lacks yields no NetworkInfo
		return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
	}
}
