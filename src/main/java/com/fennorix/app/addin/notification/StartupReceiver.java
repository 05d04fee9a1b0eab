/*
 * Starts NotificationService whenever a broadcast reaches this receiver, printing rather than
 * propagating any failure to start it.
 */
package com.fennorix.app.addin.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartupReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(context, NotificationService.class);
			context.startService(serviceIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
