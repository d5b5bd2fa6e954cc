package com.welvorix.dpsiplib.service;

import android.content.Intent;

import com.welvorix.dpsiplib.utils.PjLog;

final class ServiceInitTask implements Runnable {

	private DPSipService service;

	ServiceInitTask(DPSipService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.sipEngine == null) {
			service.sipEngine = new SipController();
			try {
				service.sipEngine.init(service, service.getFilesDir().getAbsolutePath());
			} catch (RuntimeException e) {
				// the engine did not start: the service stays not ready, so no account is made on it
				return;
			}
			PjLog.println("app pjsip service init completely");
		}

		service.notReady = false;

		Intent intent = new Intent("com.action.welvorix.startService");
		service.sendBroadcast(intent);
	}

}
