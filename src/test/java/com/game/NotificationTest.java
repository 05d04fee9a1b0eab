/*
 * Tests NotificationService, which decides whether to post a reminder from the time kept in a
 * record file holding one long under files/record/notification. Each test prepares that file with
 * a DataOutputStream, starts the service through Robolectric and waits for its worker threads. It
 * then checks the posted notifications and the rewritten record. The service's static switches
 * (enable, notifyContentCount, notifyType) are reset after every test so their changes do not
 * carry over.
 */
package com.game;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fennorix.app.addin.notification.NotificationService;
import com.fennorix.app.entry.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, kept as a long so multiples such
	 * as 2 * DAY are computed in long arithmetic.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private final Application app = RuntimeEnvironment.getApplication();
	private final File record = new File(app.getFilesDir(), "record/notification");
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager notifications = shadowOf(manager);

	@After
	public void restore() {
		NotificationService.enable = true;
		NotificationService.notifyContentCount = 1;
		NotificationService.notifyType = NotificationService.NOTIFY_NEXTDAY;
	}

	private static void startService() {
		GameActivityTest.runAndJoinThreads(new Runnable() {
			public void run() {
				// Flags 0 and start id 1 start the service once, and the helper waits for the
				// threads this spawns.
				Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
			}
		});
	}

	private void writeRecord(long time) throws IOException {
		record.getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(record))) {
			// Writes the time as an 8-byte big-endian long, the same format readRecord reads back.
			out.writeLong(time);
		}
	}

	private long readRecord() throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(record))) {
			return in.readLong();
		}
	}

	@Test
	public void bootBroadcastStartsTheService() {
		// A boot-completed broadcast should cause NotificationService to be started.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void aStartOnALaterDayPostsOneNotificationAndRecordsIt() throws Exception {
		long before = System.currentTimeMillis();
		// A record one day old counts as a later day, so one notification is expected, with the
		// title, the first content string, the launcher icon and an intent opening GameActivity.
		writeRecord(before - DAY);
		startService();
		List<Notification> posted = notifications.getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals(app.getString(R.string.notify_title), shadowOf(notification).getContentTitle().toString());
		assertEquals(app.getString(R.string.notify_content_0), shadowOf(notification).getContentText().toString());
		assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
		assertEquals(GameActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// The record is overwritten with the time of this run.
		assertTrue(readRecord() >= before);

		manager.cancelAll();
		// Because the record was just updated, a second start on the same day posts nothing.
		startService();
		assertTrue(notifications.getAllNotifications().isEmpty());
	}

	@Test
	public void theFirstStartRecordsTheTimeAndDoesNotNotify() throws Exception {
		long before = System.currentTimeMillis();
		// With no record file, the first start only writes the current time.
		startService();
		assertTrue(readRecord() >= before);
		assertTrue(notifications.getAllNotifications().isEmpty());
	}

	@Test
	public void disabledOrWithoutContentNothingHappens() throws Exception {
		NotificationService.enable = false;
		// When disabled, the service does not even create the record.
		startService();
		assertFalse(record.exists());
		NotificationService.enable = true;
		// With zero content strings, nothing is posted even on a later day.
		NotificationService.notifyContentCount = 0;
		writeRecord(System.currentTimeMillis() - DAY);
		startService();
		assertTrue(notifications.getAllNotifications().isEmpty());
	}

	@Test
	public void sameMomentNotifiesOnlyAtTheRecordedMinute() throws Exception {
		NotificationService.notifyType = NotificationService.NOTIFY_NEXTDAY_SAMEMOMENT;
		// In same-moment mode, a record two days and five minutes old is off the recorded minute
		// by five minutes. So nothing is posted and the record keeps its old value.
		long saved = System.currentTimeMillis() - 2 * DAY - 5 * 60 * 1000;
		writeRecord(saved);
		startService();
		assertTrue(notifications.getAllNotifications().isEmpty());
		assertEquals(saved, readRecord());
	}
}
