/*
 * A test addin built on BillingAddin that adds one line to calls for each forwarded call, answers
 * key lookups and interface calls with a fixed key, and creates a dialog for only one id. Its
 * static helpers read and replace Entry's private addins array by reflection, so tests can put
 * recorders into an activity that is already running.
 */
package com.game;

import android.app.Dialog;
import android.content.Intent;

import com.fennorix.CIL.charge.ChargeCallback;
import com.fennorix.app.addin.Addin;
import com.fennorix.app.addin.billing.BillingAddin;
import com.fennorix.app.entry.Entry;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Test addin that records the calls Entry hands it. As a BillingAddin it is the billing addin
 * when it stands before the billing stand-in.
 */
class RecordingAddin extends BillingAddin {
	final List<String> calls = new ArrayList<>();
	/**
	 * Serves both as the interface key and as the result of invokeThirdpartyInterface, so a test
	 * can see which addin a call was routed to.
	 */
	private final String key;
	private final int dialogId;

	RecordingAddin(String key, int dialogId) {
		this.key = key;
		this.dialogId = dialogId;
	}

	/** Replaces the addins of a started entry, giving new recorders onCreate. */
	static void setAddins(Entry entry, Addin... addins) {
		for (Addin addin : addins)
			if (addin.entry == null)
				addin.onCreate(entry);
		// The passed array itself becomes the activity's field.
		ReflectionHelpers.setField(entry, "addins", addins);
	}

	static Addin[] addinsOf(Entry entry) {
		return ReflectionHelpers.getField(entry, "addins");
	}

	@Override public void onStart() { calls.add("onStart"); }
	@Override public void onStop() { calls.add("onStop"); }
	@Override public void onResume() { calls.add("onResume"); }
	@Override public void onPause() { calls.add("onPause"); }
	@Override public void dispose() { calls.add("dispose"); }
	@Override public void delayLoad() { calls.add("delayLoad"); }
	@Override public String getInterfaceKeyName() { return key; }
	@Override public void showUrl() { calls.add("showUrl"); }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult " + requestCode);
	}

	@Override
	public Object invokeThirdpartyInterface(Object object, Object... args) {
		return key;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		calls.add("onCreateDialog " + id);
		// Only the configured id gets a dialog; a null lets the next addin be asked, as the dialog
		// test expects.
		return id == dialogId ? new Dialog(entry) : null;
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		calls.add("onPrepareDialog " + id);
	}

	@Override
	public void reportingData(String type, Object... objs) {
		calls.add("reportingData " + type);
	}

	@Override
	public void doCharge(String payCode, String hints, String extInfo, ChargeCallback chargeCallback,
			int callbackType, Object callbackObject, boolean disabledAds) {
	}
}
