// Stand-in for the analytics service: writes what it receives to the log.
package com.fennorix.stubs;

import android.util.Log;

import com.fennorix.app.entry.Reporting;

import java.util.Arrays;

public class LogReporting implements Reporting {
	private static final String TAG = "Reporting";

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void notifyDestroy() {
		Log.i(TAG, "notifyDestroy");
	}

	/** No service holds properties: the default is returned. */
	public Object getCustomProperties(Object key, Object defaultValue) {
		return defaultValue;
	}

	public void reportingData(String type, Object... name) {
		Log.i(TAG, "reportingData " + type + " " + Arrays.toString(name));
	}
}
