/*
 * Static helper that detects the store app by asking the PackageManager for its package info,
 * where a failed lookup means the app is not installed.
 */
package com.fennorix.app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

public class Utils {
	/**
	 * @return true when the Play Store app (com.android.vending) is installed
	 */
	public static boolean checkGooglePlayInstalled(Activity activity) {
		try {
			// Flags 0 asks for no extra details, because only whether the lookup succeeds matters.
			activity.getPackageManager().getPackageInfo("com.android.vending", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
