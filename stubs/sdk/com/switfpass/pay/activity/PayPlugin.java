/*
 * Stand-in for the SwiftPass payment SDK (not served by any registry): there is no payment
 * service or WeChat to hand the request to, so no payment is ever made and the order stays
 * unpaid; the app finds that when it next asks its server for the order's status.
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

	public static void unifiedAppPay(Activity activity, RequestMsg msg) {
		Log.w("PayPlugin", "payment " + msg.getTradeType() + " " + msg.getTokenId() + " not made: no payment service");
	}
}
