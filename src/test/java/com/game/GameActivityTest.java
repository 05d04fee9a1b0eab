/*
 * Checks Entry's behavior through GameActivity: creating addins from addins.xml, passing lifecycle
 * calls to addins and reporting, routing calls to an addin by key, class or dialog id, and
 * handling show tags. It also covers ads, sharing, message boxes, exit, billing answers, reporting
 * data and activity results. RecordingAddin swaps the activity's live addin array by reflection to
 * observe the calls. The Reporting log tag shows what the reporting object received. The start and
 * runAndJoinThreads helpers are shared with the other test classes.
 */
package com.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.CIL.entry.CallbackListener;
import com.fennorix.app.addin.Addin;
import com.fennorix.app.addin.ads_impl.AdsImplAddin;
import com.fennorix.app.addin.anti_cheating.AntiCheatingAddin;
import com.fennorix.app.addin.billing.IBilling;
import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.R;
import com.fennorix.app.entry.Reporting;
import com.fennorix.stubs.PlaceholderAdsAddin;
import com.fennorix.stubs.UnpaidBillingAddin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	static GameActivity start() {
		// setup runs create, start, postCreate, resume and visible, and idling afterwards flushes
		// any work those steps posted.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Runs the action and waits for the worker threads ("Thread-N") that it starts. */
	static void runAndJoinThreads(Runnable action) {
		// Snapshot of the live threads: afterwards, any new thread with the default "Thread-" name
		// prefix is taken to come from the action, and threads named otherwise are not waited for.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		action.run();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
				try {
					// join returns after 5000 ms even if the thread is still running, so a slow
					// worker shows up as a failed assertion rather than a hang.
					thread.join(5000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	static List<String> reportingLog() {
		List<String> lines = new ArrayList<>();
		// ShadowLog keeps entries for the whole test, so the list holds every Reporting message
		// since the test began, in the order logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Reporting"))
			lines.add(item.msg);
		return lines;
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startCreatesTheAddinsOfAddinsXmlAndNestsTheGameView() {
		GameActivity activity = start();
		Addin[] addins = RecordingAddin.addinsOf(activity);
		// The slot order follows addins.xml.
		assertEquals(3, addins.length);
		assertTrue(addins[0] instanceof AntiCheatingAddin);
		assertTrue(addins[1] instanceof PlaceholderAdsAddin);
		assertTrue(addins[2] instanceof UnpaidBillingAddin);
		// Each created addin's entry field points to the activity it was created for.
		assertSame(activity, addins[0].entry);
		// The game view is expected to be nested exactly once inside the gameView layout.
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.gameView)).getChildCount());
	}

	@Test
	public void lifecycleReachesEveryAddinAndTheReportingPlugin() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = controller.get();
		// A recorder with no key and dialog id 0 is added as a fourth addin after the three real
		// ones, so only calls after setup are recorded.
		RecordingAddin recorder = new RecordingAddin(null, 0);
		Addin[] addins = RecordingAddin.addinsOf(activity);
		RecordingAddin.setAddins(activity, addins[0], addins[1], addins[2], recorder);
		shadowOf(Looper.getMainLooper()).idle();
		// Pause, stop, restart and resume show up as onPause, onStop, onStart, onResume, and the
		// second pause/stop/destroy adds onPause, onStop, dispose.
		controller.pause().stop().restart().resume();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// Destroy sends dispose to the addins and then clears the addins field, as asserted below.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("onPause", "onStop", "onStart", "onResume", "onPause", "onStop", "dispose"),
				recorder.calls);
		assertNull(RecordingAddin.addinsOf(activity));
		// Reporting receives only resume, pause and notifyDestroy: setup's onResume, then onPause,
		// onResume, onPause, then notifyDestroy, with no stop or start entries.
		activity.notifyDestroyed();
		assertEquals(Arrays.asList("onResume", "onPause", "onResume", "onPause", "notifyDestroy"), reportingLog());
	}

	/** An entry that registers addins only when the test does. */
	public static class BareEntry extends Entry {
		@Override
		protected Reporting newInstance(Entry parent) {
			// A null Reporting is returned, and the test below expects setup and destroy to
			// succeed with it.
			return null;
		}
	}

	@Test
	public void withNoAddinsOrANullSlotTheGameShowsAndRunsItsLifecycle() {
		ActivityController<BareEntry> controller = Robolectric.buildActivity(BareEntry.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// A full lifecycle with no addins registered must not throw.
		controller.pause().stop().restart().resume().pause().stop().destroy();

		controller = Robolectric.buildActivity(BareEntry.class);
		// As in GameActivity, registration happens before setup, and the null class still yields
		// one slot in the addins array.
		controller.get().registerAddins(new Class<?>[] { null });
		controller.setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, RecordingAddin.addinsOf(controller.get()).length);
		controller.pause().stop().destroy();
	}

	@Test
	public void addinCallsGoToTheFirstPrefixKeyTheExactClassAndTheFirstDialog() {
		GameActivity activity = start();
		RecordingAddin short_ = new RecordingAddin("pay", 0);
		RecordingAddin longer = new RecordingAddin("payment", 5);
		RecordingAddin other = new RecordingAddin("ads", 5);
		RecordingAddin.setAddins(activity, short_, longer, other);
		// Both pay and payment are prefixes of payment.buy, and the first addin in array order
		// wins, so the result is pay. The key share matches no addin and gives null.
		assertEquals("pay", activity.invokeThirdpartyInterface("payment.buy"));
		assertEquals("ads", activity.invokeThirdpartyInterface("ads.show"));
		assertNull(activity.invokeThirdpartyInterface("share"));

		RecordingAddin.setAddins(activity, new PlaceholderAdsAddin());
		// getAddin is expected to match the exact class, so the AdsImplAddin lookup is null while
		// PlaceholderAdsAddin is found.
		assertNull(activity.getAddin(AdsImplAddin.class));
		assertTrue(activity.getAddin(PlaceholderAdsAddin.class) instanceof PlaceholderAdsAddin);

		RecordingAddin.setAddins(activity, short_, longer, other);
		// For dialog id 5, short_ (id 0) returns null and longer (id 5) returns a dialog, so other
		// is never asked to create one. All three still get onPrepareDialog.
		activity.showDialog(5);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("onCreateDialog 5", "onPrepareDialog 5"), short_.calls);
		assertEquals(Arrays.asList("onCreateDialog 5", "onPrepareDialog 5"), longer.calls);
		assertEquals(Arrays.asList("onPrepareDialog 5"), other.calls);
	}

	@Test
	public void showTagsReachTheSystemBrowserAndTheBillingAddin() {
		GameActivity activity = start();
		// The [systemBrowser] prefix is removed and the rest is opened with an ACTION_VIEW intent.
		activity.show("[systemBrowser]http://example.com/page");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.com/page", intent.getDataString());

		RecordingAddin billing = new RecordingAddin(null, 0);
		RecordingAddin.setAddins(activity, billing);
		// [billingBrowser] goes to the billing addin's showUrl, and the recorder fills that role
		// as a BillingAddin.
		activity.show("[billingBrowser]");
		assertEquals(Arrays.asList("showUrl"), billing.calls);
	}

	@Test
	public void showAdsPutsABannerInTheAdRowAndTheModalAdShows() {
		GameActivity activity = start();
		// The banner shows in adRelativeLayout as a TextView reading "Ad " followed by the given
		// id.
		activity.showAds("pub-1");
		LinearLayout adRow = activity.findViewById(R.id.adRelativeLayout);
		assertEquals("Ad pub-1", ((TextView) adRow.getChildAt(0)).getText().toString());

		// ads.modal is routed by interface key to the ads addin, which shows the argument as the
		// dialog message.
		activity.invokeThirdpartyInterface("ads.modal", "modal-7");
		AlertDialog modal = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(modal.isShowing());
		assertEquals("modal-7", shadowOf(modal).getMessage().toString());
	}

	@Test
	public void shareOpensAChooserWithTheStoreUrlAndTextFirst() {
		GameActivity activity = start();
		// The shared text is the app name, a dash and the store URL for this package.
		String content = "Fennorix - https://play.google.com/store/apps/details?id=com.game";
		activity.share();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(content, send.getStringExtra(Intent.EXTRA_TEXT));
		// A custom message comes first, followed by a space, a newline and the default text.
		activity.share("Try this");
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Try this \n" + content, send.getStringExtra(Intent.EXTRA_TEXT));
		// Each share reports once with the type share and no arguments, and the leading onResume
		// comes from setup.
		assertEquals(Arrays.asList("onResume", "reportingData share []", "reportingData share []"), reportingLog());
	}

	@Test
	public void messageBoxFromAnotherThreadCallsBackZeroOnOkAndOneOnCancel() throws Exception {
		final GameActivity activity = start();
		final List<Object> results = new ArrayList<>();
		final CallbackListener listener = new CallbackListener() {
			public void callback(Object result) {
				results.add(result);
			}
		};
		// showMessageBox is called off the main thread, so the dialog appears only after the main
		// looper is idled.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				activity.showMessageBox("Saved", "Game", listener);
			}
		});
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Game", shadowOf(box).getTitle().toString());
		assertEquals("Saved", shadowOf(box).getMessage().toString());
		// OK calls back 0, and Cancel later calls back 1, giving the list [0, 1].
		click(DialogInterface.BUTTON_POSITIVE);
		activity.showMessageBox("Again", "Game", listener);
		shadowOf(Looper.getMainLooper()).idle();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.<Object>asList(0, 1), results);
	}

	@Test
	public void exitRunsTheCallbackOrAsksAndEndsTheGameOnOk() {
		GameActivity activity = start();
		final List<Object> results = new ArrayList<>();
		// With an exit callback set, exitGameMessageBox calls it with null and shows no dialog.
		activity.setExitGameCallback(new CallbackListener() {
			public void callback(Object result) {
				results.add("exit " + result);
			}
		});
		activity.exitGameMessageBox();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.<Object>asList("exit null"), results);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Clearing the callback brings back the confirmation dialog showing exit_message, where
		// Cancel keeps the game running and OK finishes it and reports notifyDestroy.
		activity.setExitGameCallback(null);
		activity.exitGameMessageBox();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.exit_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.exitGameMessageBox();
		shadowOf(Looper.getMainLooper()).idle();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertTrue(reportingLog().contains("notifyDestroy"));
	}

	@Test
	public void outOfMemoryExitEndsTheGameOnOk() {
		GameActivity activity = start();
		activity.exitGameMessageBoxWithOutofMemory();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.exit_game_outofmemory),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void chargeAnswersUnpaidAndBillingAnswersComeFromTheBillingAddin() {
		GameActivity activity = start();
		final List<Object> results = new ArrayList<>();
		// UnpaidBillingAddin answers a charge with CHARGE_FAILED and passes back the callback type
		// 3 and the object "shop".
		activity.doCharge("10", "coins", "", new com.fennorix.CIL.charge.ChargeCallback() {
			public void callback(int result, int callbackType, Object callbackObject) {
				results.addAll(Arrays.asList(result, callbackType, callbackObject));
			}
		}, 3, "shop", false);
		assertEquals(Arrays.<Object>asList(IBilling.CHARGE_FAILED, 3, "shop"), results);
		// The same addin reports an incentivized ad as ready and watchable, sound as on, and the
		// caller's default for unknown data.
		assertTrue(activity.incentivizedAdIsReady());
		assertTrue(activity.watchIncentivizedAds("1", 0, null, null));
		assertTrue(activity.soundEnableOnEntry());
		assertEquals("default", activity.getThirdpartyData("key", "default"));
	}

	@Test
	public void withoutABillingAddinTheDefaultsAnswer() {
		GameActivity activity = start();
		Addin[] addins = RecordingAddin.addinsOf(activity);
		// Keeping only the first two slots drops the billing addin. The defaults are then no
		// incentivized ads, sound on, the given default data, a charge with a null callback that
		// does not throw, and the standard exit dialog.
		RecordingAddin.setAddins(activity, addins[0], addins[1]);
		assertFalse(activity.incentivizedAdIsReady());
		assertFalse(activity.watchIncentivizedAds("1", 0, null, null));
		assertTrue(activity.soundEnableOnEntry());
		assertEquals("default", activity.getThirdpartyData("key", "default"));
		activity.doCharge("10", "coins", "", null, 3, null, false);
		activity.exitGameMessageBox();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.exit_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void reportingDataReachesTheReportingPluginAndTheBillingAddin() {
		GameActivity activity = start();
		RecordingAddin billing = new RecordingAddin(null, 0);
		RecordingAddin.setAddins(activity, billing);
		// reportingData reaches both the billing addin, which records only the type, and the
		// Reporting log, which shows the arguments in brackets.
		activity.reportingData("Level", 4);
		assertEquals(Arrays.asList("reportingData Level"), billing.calls);
		assertTrue(reportingLog().contains("reportingData Level [4]"));
		// With no stored value, getCustomProperties returns the given default.
		assertEquals("none", activity.getCustomProperties("vip", "none"));
	}

	@Test
	public void withReportingDisabledThereIsNoReportingPlugin() {
		// ReportEnable is static, so the finally block restores it for the tests that follow.
		Entry.ReportEnable = false;
		try {
			GameActivity activity = start();
			activity.reportingData("Level", 4);
			activity.notifyDestroyed();
			assertTrue(reportingLog().isEmpty());
		} finally {
			Entry.ReportEnable = true;
		}
	}

	@Test
	public void activityResultListenerReplacesTheBaseHandlingAndAddinsStillGetTheResult() {
		GameActivity activity = start();
		RecordingAddin recorder = new RecordingAddin(null, 0);
		RecordingAddin.setAddins(activity, recorder);
		final List<Object> results = new ArrayList<>();
		// With a listener set, the result goes to it in place of the activity's own handling,
		// while addins still get onActivityResult.
		activity.setActivityResultListener(new Entry.ActivityResultListener() {
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				results.addAll(Arrays.asList(requestCode, resultCode, data.getAction()));
			}
		});
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 7);
		// receiveResult matches the pending request by its intent, so the same request object that
		// was started is passed.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
		assertEquals(Arrays.<Object>asList(7, Activity.RESULT_OK, "picked"), results);
		assertEquals(Arrays.asList("onActivityResult 7"), recorder.calls);
	}
}
