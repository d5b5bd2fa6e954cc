/*
 * Builds a SIP account configuration for one user against the current server address, replaces the
 * service's existing account with a new one, then adds digest credentials and applies them with
 * modify. If applying the configuration fails, it sends an offline broadcast instead of throwing.
 */
package com.welvorix.dpsiplib.service;

import android.content.Intent;

import com.welvorix.dpsiplib.utils.MyFunction;
import com.welvorix.dpsiplib.utils.PjLog;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;

final class AccountRegisterTask implements Runnable {

	private ServerConnectTask connectTask;
	private final String userName;

	AccountRegisterTask(ServerConnectTask connectTask, String name) {
		this.connectTask = connectTask;
		this.userName = name;
	}

	@Override
	public final void run() {

		AccountConfig ac = new AccountConfig();
		ac.setIdUri("sip:" + "welvorix" + userName + "@" + MyFunction.serverAddress );

		ac.getRegConfig().setRegistrarUri("sip:" + MyFunction.serverAddress );
		ac.getRegConfig().setTimeoutSec(120L);
		ac.getRegConfig().setRetryIntervalSec(120L);
		ac.getSipConfig().getProxies().add("sip:" + MyFunction.serverAddress + ";transport=tcp");
		ac.getNatConfig().setIceEnabled(true);
		ac.getVideoConfig().setAutoTransmitOutgoing(true);
		ac.getVideoConfig().setAutoShowIncoming(true);

		// The previous account is deleted before the new one is stored, so the service is left
		// holding only the account made here.
		if (connectTask.service.account != null) {
			connectTask.service.account.delacc();
		}

		connectTask.service.account = connectTask.service.sipEngine.createAccount(ac);
		AuthCredInfoVector creds = ac.getSipConfig().getAuthCreds();
		creds.clear();

		// An empty name adds no credentials, so the account is modified with an empty credential
		// list.
		if (userName.length() != 0)
			creds.add(new AuthCredInfo("Digest", "*", "welvorix" + userName, 0, "welvorix" + userName));

		ac.getNatConfig().setIceEnabled(true);
		try {
			PjLog.println("connecting to sip server");
			connectTask.service.account.modify(ac);
		} catch (Exception e) {
			PjLog.println("account modify failed: " + e.getMessage());
			Intent intent = new Intent("com.welvorix.offline.pjsua2.noInternet");
			intent.putExtra("reason", "account modify failed");
			connectTask.service.sendBroadcast(intent);
		}
	}

}
