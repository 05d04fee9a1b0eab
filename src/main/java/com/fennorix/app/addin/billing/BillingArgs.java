/*
 * Mutable holder grouping a charge's callback, pay type, pay code, payload object, title and
 * message; fields start as Java defaults.
 */
package com.fennorix.app.addin.billing;

import com.fennorix.CIL.charge.ChargeCallback;

public class BillingArgs {
	public ChargeCallback chargeCallback;
	public int payType;
	public Object obj;
	public String payCode;
	public String title;
	public String message;
}
