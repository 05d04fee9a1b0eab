/*
 * Base for billing add-ins. It supplies no-op lifecycle callbacks and defaults for the optional
 * billing hooks, leaving doCharge from IBilling abstract. The incentivized-ad defaults report
 * ready and return true without doing anything, and showExitDialog hands off to the Entry's
 * default exit dialog.
 */
package com.fennorix.app.addin.billing;

import com.fennorix.CIL.charge.ChargeCallback;
import com.fennorix.CIL.util.Observable;
import com.fennorix.app.addin.Addin;
import com.fennorix.app.entry.Entry;

/**
 * 接口安卓实现
 * 
 */
public abstract class BillingAddin extends Addin implements IBilling {
	public static boolean isRelease = true;

	public boolean soundEnableOnEntry() {
		return true;
	}

	public boolean incentivizedAdIsReady() {
		return true;
	}

	/**
	 * Returns true without touching the callback, so by default no ChargeCallback is ever invoked.
	 */
	public boolean watchIncentivizedAds(final String adShowId, final int reportingType, final Object data, final ChargeCallback callback){
		return true;
	}

	@Override
	public void update(Observable o, Object arg) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onBackPressed() {

	}

	public void showExitDialog(Entry activity) {
		activity.showExitDialogDefault();
	}

	public void showUrl(){

	}

	/**
	 * By default returns data unchanged, whatever the key.
	 */
	public Object getThirdpartyData(Object key, Object data){
		return data;
	}

	public void reportingData(String key, Object... objs) {
	}

	@Override
	public void display() {
	}

	@Override
	public abstract void doCharge(final String payCode, final String hints, final String extInfo, final ChargeCallback chargeCallback, final int callbackType, final Object callbackObject, final boolean disabledAds);
}
