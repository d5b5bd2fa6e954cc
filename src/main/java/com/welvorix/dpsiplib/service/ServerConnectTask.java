/*
 * Resolves the configured server on a background thread. If it is unusable, it broadcasts an
 * offline notice. Otherwise it rewrites the shared server address as host:port and hands
 * registration to the service's handler as an AccountRegisterTask.
 */
package com.welvorix.dpsiplib.service;

import android.content.Intent;
import android.util.Log;

import com.welvorix.dpsiplib.NetworkHelper;
import com.welvorix.dpsiplib.utils.MyFunction;
import com.welvorix.dpsiplib.utils.PjLog;
import com.welvorix.dpsiplib.utils.ServerAddress;

final class ServerConnectTask implements Runnable {

	/**
	 * Read by AccountRegisterTask to reach the service's engine and account.
	 */
	final DPSipService service;
	
	private final String userName;

	ServerConnectTask(DPSipService service, String userName) {
		this.service = service;
		this.userName = userName;
	}

	@Override
	public final void run() {
		ServerAddress serverAddress = NetworkHelper.parseHostInfo(MyFunction.serverAddress);
		if (!serverAddress.enabled) {
			PjLog.println("cannot connect to server");
			// The offline broadcast is sent only while a service instance exists.
			if (DPSipService.getInstance() != null) {
				Intent intent = new Intent("com.welvorix.offline.pjsua2.noInternet");
				intent.putExtra("reason", "cannot connect to the Internet");
				service.sendBroadcast(intent);
			}
		} else {
			MyFunction.serverAddress = serverAddress.host + ":" + serverAddress.port;
			Log.e("aa", "=============>DP_PJSUA_SERVER_IP " + MyFunction.serverAddress);

			service.mHandler.post(new AccountRegisterTask(this, userName));

		}
	}

}
