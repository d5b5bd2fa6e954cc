/*
 * Broadcast receiver that forwards each received Intent to a single IntentListener. The listener
 * constructor builds an IntentFilter holding the library's network, call, service, door-open and
 * capture actions. getFilter hands that filter to whoever registers the receiver, and
 * addFilterAction adds further actions to it.
 */
package com.welvorix.dpsiplib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class CallReceiver extends BroadcastReceiver {

	public static final String NO_INTERNET = "com.welvorix.offline.pjsua2.noInternet";
	public static final String IN_CALL = "com.welvorix.online.pjsua2";
	public static final String PJSIP_CALL_ACTION = "com.action.welvorix.newCallin";
	public static final String PJSIP_END_CALL_ACTION = "com.action.welvorix.callEnd";
	
	public static final String PJSIP_START_SERVICE = "com.action.welvorix.startService";
	public static final String PJSIP_STOP_SERVICE = "com.action.welvorix.stopService";
	
	public static final String PJSIP_OPENDOOR_SUCCESS = "com.action.welvorix.opendoor.success";
	public static final String PJSIP_OPENDOOR_FAIL = "com.action.welvorix.opendoor.fail";
	public static final String PJSIP_OPENDOOR_TIMEOUT = "com.action.welvorix.opendoor.timeout";
	public static final String PJSIP_CAPTURE_PICTURE = "com.welvorix.receive.capture";
	
	private IntentFilter filter = null;

	/**
	 * With this constructor both filter and listener stay null, so onReceive forwards nothing and
	 * addFilterAction needs the other constructor.
	 */
	public CallReceiver() {
		super();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(listener != null) {
			this.listener.onReceive(intent);
		}
	}
	
	private IntentListener listener = null;
	
	public CallReceiver(IntentListener listener) {
		this.listener = listener;
		filter = new IntentFilter();
		filter.addAction(NO_INTERNET);
		filter.addAction(IN_CALL);
		filter.addAction(PJSIP_CALL_ACTION);
		filter.addAction(PJSIP_END_CALL_ACTION);
		filter.addAction(PJSIP_START_SERVICE);
		filter.addAction(PJSIP_STOP_SERVICE);
		filter.addAction(PJSIP_OPENDOOR_SUCCESS);
		filter.addAction(PJSIP_OPENDOOR_FAIL);
		filter.addAction(PJSIP_OPENDOOR_TIMEOUT);
		filter.addAction(PJSIP_CAPTURE_PICTURE);
	}
	
	public void addFilterAction(String aciton) {
		filter.addAction(aciton);
	}
	
	public IntentFilter getFilter() {
		return filter;
	}
}
