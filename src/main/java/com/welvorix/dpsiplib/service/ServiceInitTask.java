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
			service.sipEngine.init(service, service.getFilesDir().getAbsolutePath());
			PjLog.println("app pjsip service init completely");
		}

		service.notReady = false;

		Intent intent = new Intent("com.action.welvorix.startService");
		service.sendBroadcast(intent);
	}

}
