/*
 * Static accessibility helpers: one returns the first list entry as a String, the other checks
 * whether an exact service id is among the enabled accessibility services.
 */
package com.brabenex.ussdnot.helpers;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

public class AccessibilityUtils {

	public static String firstString(List list) {
		for (Object o : list) {
			// Returns on the first element, so an empty list yields null; each element must be a
			// CharSequence or the cast throws.
			return String.valueOf((CharSequence) o);
		}
		return null;
	}


	public static boolean isServiceEnabled(Context context, String service) {
		AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		List<AccessibilityServiceInfo> enabledServices = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
		for (AccessibilityServiceInfo serviceInfo : enabledServices) {
			if (service.equals(serviceInfo.getId())) {
				return true;
			}
		}
		return false;
	}
}
