/*
 * Stand-in for the Alipay SDK (not served by any registry): there is no Alipay to pay through,
 * so every payment ends unpaid, answered as a payment the user left unfinished (status 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Alipay's status for a payment that was cancelled and not made. */
	private static final String STATUS_CANCELLED = "6001";

	public PayTask(Activity activity) {
	}

	/** Returns the outcome as resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={" + STATUS_CANCELLED + "};memo={Alipay is not available, the order was not paid};result={}";
	}
}
