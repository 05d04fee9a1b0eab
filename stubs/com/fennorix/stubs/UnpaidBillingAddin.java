// Stand-in for the billing service: every charge answers unpaid (CHARGE_FAILED).
package com.fennorix.stubs;

import com.fennorix.CIL.charge.ChargeCallback;
import com.fennorix.app.addin.billing.BillingAddin;
import com.fennorix.app.addin.billing.IBilling;

public class UnpaidBillingAddin extends BillingAddin {
	@Override
	public void doCharge(String payCode, String hints, String extInfo, ChargeCallback chargeCallback,
			int callbackType, Object callbackObject, boolean disabledAds) {
		if (chargeCallback != null)
			chargeCallback.callback(IBilling.CHARGE_FAILED, callbackType, callbackObject);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void delayLoad() {
	}

	@Override
	public String getInterfaceKeyName() {
		return null;
	}
}
