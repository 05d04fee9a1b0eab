/*
 * Posts at most one notification per start, roughly once per day, based on a timestamp kept in a
 * private file. onStartCommand loads that timestamp through readRecordDay and then runs run on a
 * new thread; run compares day buckets and, when a new one has begun, saves the current time and
 * calls notify. The static fields act as process-wide settings that onStartCommand and run read on
 * each start. saveTime is shared between the starting thread and the worker, and readRecordDay and
 * run both synchronize on the service.
 */
package com.fennorix.app.addin.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Random;

public class NotificationService extends Service implements Runnable {
	public static final int NOTIFY_NEXTDAY = 0;
	public static final int NOTIFY_NEXTDAY_SAMEMOMENT = 1;
	/**
	 * Selects the rule run applies; a value other than the two constants makes run do nothing.
	 */
	public static int notifyType = NOTIFY_NEXTDAY;
	public static boolean enable = true;
	/**
	 * Number of notify_content_N strings to choose from; zero or less stops onStartCommand from
	 * scheduling anything.
	 */
	public static int notifyContentCount = 1;
	private static final long DayMilliseconds = 1000 * 60 * 60 * 24;
	/**
	 * Fixed ID, so each new notification replaces the one still shown.
	 */
	private final static int NOTIFICATION_ID = 77;
	private long saveTime;
	private static final Random random = new Random();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (enable && notifyContentCount > 0) {
			// The timestamp must be loaded before the thread starts, since run compares against
			// it.
			readRecordDay();
			new Thread(this).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private long getCurrentDayFromLocal(long now) {
		// Truncates to a whole multiple of 86,400,000 ms since the epoch; for example 90,000,000
		// becomes 86,400,000 and 180,000,000 becomes 172,800,000, so those two times count as
		// different days.
		return (now / DayMilliseconds) * DayMilliseconds;
	}

	@Override
	public synchronized void run() {
		long current = System.currentTimeMillis();
		if (getCurrentDayFromLocal(current) > getCurrentDayFromLocal(saveTime))
			switch (notifyType) {
			case NOTIFY_NEXTDAY:
				saveTime = current;
				saveCurrentTime();
				notify(this);
				break;
			case NOTIFY_NEXTDAY_SAMEMOMENT:
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(current);
				int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
				int currentMinute = calendar.get(Calendar.MINUTE);
				calendar.setTimeInMillis(saveTime);
				int saveHour = calendar.get(Calendar.HOUR_OF_DAY);
				int saveMinute = calendar.get(Calendar.MINUTE);
				// Fires only when the current hour and minute, in the default time zone, equal
				// those of the last saved time, so a run at 09:15 the next day matches a save made
				// at 09:15.
				if (currentHour == saveHour && currentMinute == saveMinute) {
					saveTime = current;
					saveCurrentTime();
					notify(this);
				}
				break;
			}
	}

	private synchronized void readRecordDay() {
		try {
			String saveRootDir = getFilesDir().getPath() + "/record/";
			File file = new File(saveRootDir + "/notification");
			if (file.exists()) {
				FileInputStream stream = new FileInputStream(file);
				DataInputStream dataInputStream = new DataInputStream(stream);
				try {
					saveTime = dataInputStream.readLong();
				} finally {
					dataInputStream.close();
				}
				stream.close();
			} else {
				// With no record yet, the current time is stored, so the first start never
				// notifies and a later day does.
				saveTime = System.currentTimeMillis();
				saveCurrentTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveCurrentTime() {
		try {
			String tempDir = getFilesDir().getPath() + "/record/";
			File directory = new File(tempDir);
			if (!directory.exists())
				directory.mkdir();

			File file = new File(tempDir + "notification");
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream stream = new FileOutputStream(file);
			DataOutputStream dataOutputStream = new DataOutputStream(stream);
			// Writes saveTime as 8 big-endian bytes, the form readLong in readRecordDay expects.
			dataOutputStream.writeLong(saveTime);
			dataOutputStream.close();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notify(Context context) {
		try {
			Notification.Builder builder = new Notification.Builder(this);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(this, Class.forName("com.game.GameActivity"));
			intent.putExtras(bundle);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Resources resources = getBaseContext().getResources();
			String packageName = getBaseContext().getPackageName();
			String title = resources.getString(resources.getIdentifier(
					"notify_title", "string", packageName));
			// Picks an index below notifyContentCount; with a count of 3 and nextInt returning 7,
			// index 1 selects notify_content_1.
			int contentId = Math.abs(random.nextInt()) % notifyContentCount;
			String text = resources.getString(resources.getIdentifier(
					"notify_content_" + contentId, "string", packageName));
			builder.setContentTitle(title);
			builder.setContentText(text);
			builder.setSmallIcon(resources.getIdentifier("ic_launcher",
					"drawable", packageName));
			builder.setContentIntent(pendingIntent);
			Notification notification = builder.build();
			// Removes the notification when the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(NOTIFICATION_ID, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private NotificationManager notificationManager = null;
}
