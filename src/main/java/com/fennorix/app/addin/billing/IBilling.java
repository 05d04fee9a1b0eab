/*
 * Charge contract with one method, doCharge, and result codes CHARGE_SUCCESS (0) and CHARGE_FAILED
 * (1), which are implicitly static final.
 */
package com.fennorix.app.addin.billing;

import com.fennorix.CIL.charge.ChargeCallback;

/**
 * 计费点接口
 * 
 */
public interface IBilling {
	public int CHARGE_SUCCESS = 0;
	public int CHARGE_FAILED = 1;

	/**
	 * 实现计费逻辑
	 *
	 */
	public void doCharge(final String payCode, final String hints, final String extInfo, final ChargeCallback chargeCallback, final int callbackType, final Object callbackObject, final boolean disabledAds);
}
