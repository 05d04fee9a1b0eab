// Stand-in for the game engine's common interface library.
package com.fennorix.CIL.charge;

public interface ChargeCallback {
	/**
	 * @param result IBilling.CHARGE_SUCCESS or IBilling.CHARGE_FAILED
	 */
	void callback(int result, int callbackType, Object callbackObject);
}
