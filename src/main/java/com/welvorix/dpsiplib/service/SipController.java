package com.welvorix.dpsiplib.service;

import com.welvorix.dpsiplib.utils.PjLog;

import java.util.ArrayList;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.pjsip_transport_type_e;

/**
 * The pjsua2 engine: one library endpoint with UDP and TCP transports, and the accounts made on it.
 * Calls, accounts and buddies report back to the listener.
 */
public final class SipController {

	public static Endpoint endpoint = null;
	public static CallEventListener listener = null;

	public ArrayList<SipAccount> accounts = new ArrayList<SipAccount>();

	// kept here so the native side never writes to a collected writer
	private PjLogWriter logWriter;

	public void init(CallEventListener listener, String filesDir) {
		SipController.listener = listener;
		// the native part of MyFunction (stubs/native) is loaded with the engine
		System.loadLibrary("myfunction");

		endpoint = new Endpoint();
		try {
			endpoint.libCreate();

			EpConfig epConfig = new EpConfig();
			logWriter = new PjLogWriter();
			epConfig.getLogConfig().setWriter(logWriter);
			endpoint.libInit(epConfig);

			endpoint.transportCreate(pjsip_transport_type_e.b, new TransportConfig());
			endpoint.transportCreate(pjsip_transport_type_e.c, new TransportConfig());

			endpoint.libStart();
			PjLog.println("pjsip started, files in " + filesDir);
		} catch (Exception e) {
			PjLog.log(4, "pjsip start failed " + e.toString());
			throw new RuntimeException("pjsip start failed", e);
		}
	}

	public SipAccount createAccount(AccountConfig config) {
		SipAccount account = new SipAccount(this);
		try {
			account.create(config);
		} catch (Exception e) {
			PjLog.log(4, "create account failed " + e.toString());
			return null;
		}
		accounts.add(account);
		return account;
	}

	public void removeAccount(SipAccount account) {
		accounts.remove(account);
		account.delete();
	}

	public void shutdown() {
		try {
			endpoint.libDestroy();
			endpoint.delete();
		} catch (Exception e) {
			PjLog.log(4, e.toString());
		}
		endpoint = null;
	}
}
