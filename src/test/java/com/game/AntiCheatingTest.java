/*
 * Runs AntiCheatingAddin inside a started GameActivity, setting the app's signature in
 * Robolectric's PackageManager first, then checks isGenuine, isFinishing and whether the process
 * was killed. Tests change two pieces of static state, the file-name slot and exitIfNotGenuine,
 * and restore puts both back so later tests see the defaults.
 */
package com.game;

import android.content.pm.Signature;
import android.os.Process;

import com.fennorix.app.addin.anti_cheating.AntiCheatingAddin;
import com.fennorix.platform.device.ResourceMaster;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntiCheatingTest {
	/**
	 * This is read when the test instance is built, before any test edits the slot, so restore can
	 * put the original name back.
	 */
	private final String shippedFile = ResourceMaster.s_FileBinNames[14];
	private GameActivity activity;

	private static void signWith(String signature) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.game").signatures = new Signature[] { new Signature(signature) };
	}

	private void start() {
		// Launching the activity spawns worker threads, and the helper joins them so the
		// assertions see the result of the signature check.
		GameActivityTest.runAndJoinThreads(new Runnable() {
			public void run() {
				activity = GameActivityTest.start();
			}
		});
	}

	@After
	public void restore() {
		ResourceMaster.s_FileBinNames[14] = shippedFile;
		AntiCheatingAddin.exitIfNotGenuine = false;
	}

	@Test
	public void theShippedPlaceholderMatchesNoSignatureAndExitIfNotGenuineEndsTheGame() {
		// With exitIfNotGenuine on, a mismatch is expected to finish the activity and kill the
		// process.
		AntiCheatingAddin.exitIfNotGenuine = true;
		signWith("0a0b0c");
		start();
		assertFalse(activity.isGenuine());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void onlyTheFirstListedSignatureIsGenuine() {
		ResourceMaster.s_FileBinNames[14] = "anti_cheating_test.xml";
		signWith("0a0b0c");
		start();
		assertTrue(activity.isGenuine());

		// Changing the signature after start and running delayLoad again re-evaluates the check,
		// and with exitIfNotGenuine false the activity keeps running.
		signWith("0d0e0f");
		GameActivityTest.runAndJoinThreads(new Runnable() {
			public void run() {
				activity.getAddin(AntiCheatingAddin.class).delayLoad();
			}
		});
		assertFalse(activity.isGenuine());
		assertFalse(activity.isFinishing());
	}
}
