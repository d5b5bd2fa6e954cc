/*
 * Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry).
 * It carries no SIP traffic and plays no media. What the app calls returns, and the library's
 * callbacks (Account.onRegState/onIncomingCall/onInstantMessage, Call.onCallState/
 * onCallMediaState) run on the calling thread. The far side is whatever sets Endpoint.network
 * and calls the static hooks below (the stand-in SIP server of the tests).
 */
package org.pjsip.pjsua2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Endpoint {

	/** The SIP server: what the accounts send goes to it. */
	public interface Network {
		/**
		 * A REGISTER of idUri (expires 0: unregister) with the account's first credential
		 * (null user and password when it has none). Returns the SIP status code: 200, 401, 403,
		 * 407 or 408.
		 */
		int register(String idUri, String user, String password, int expires);

		/** A MESSAGE from fromUri to toUri. Answer later, not from inside this call. */
		void message(String fromUri, String toUri, String body);
	}

	/** Null: no server answers (registrations time out with 408, messages are lost). */
	public static Network network;

	static final List<Account> accounts = new CopyOnWriteArrayList<Account>();
	static final Map<Integer, Call> calls = new ConcurrentHashMap<Integer, Call>();
	/** Caller URI of each incoming call until the app makes its Call for it. */
	static final Map<Integer, String> incoming = new ConcurrentHashMap<Integer, String>();
	private static int nextCallId = 0;
	private static int nextTransportId = 0;
	private static LogWriter writer;
	private final AudDevManager audDevManager = new AudDevManager();

	public void libCreate() {
	}

	public void libInit(EpConfig config) {
		writer = config.getLogConfig().getWriter();
	}

	public int transportCreate(pjsip_transport_type_e type, TransportConfig config) {
		log("transport " + type + " created");
		return nextTransportId++;
	}

	public void libStart() {
		log("library started");
	}

	public void libRegisterThread(String name) {
	}

	public AudDevManager audDevManager() {
		return audDevManager;
	}

	public void hangupAllCalls() {
		for (Call call : calls.values()) {
			call.hangup(new CallOpParam());
		}
	}

	public void libDestroy() {
		hangupAllCalls();
		accounts.clear();
		calls.clear();
		incoming.clear();
		log("library destroyed");
		writer = null;
	}

	public void delete() {
	}

	static void log(String msg) {
		LogWriter w = writer;
		if (w != null) {
			w.write(new LogEntry(msg));
		}
	}

	static synchronized int newCallId() {
		return nextCallId++;
	}

	/** The user part of "sip:user@host". */
	static String user(String uri) {
		int start = uri.indexOf(':') + 1;
		int end = uri.indexOf('@');
		return end > start ? uri.substring(start, end) : uri.substring(start);
	}

	private static Account registered(String uri) {
		for (Account account : accounts) {
			if (account.registered && user(account.getUri()).equals(user(uri))) {
				return account;
			}
		}
		return null;
	}

	/**
	 * Hook: an INVITE from fromUri to the account registered as toUri's user. Returns the call id,
	 * or -1 when no such account is registered.
	 */
	public static int incomingCall(String fromUri, String toUri) {
		Account account = registered(toUri);
		if (account == null) {
			return -1;
		}
		int id = newCallId();
		incoming.put(id, fromUri);
		log("incoming call " + id + " from " + fromUri);
		account.onIncomingCall(new OnIncomingCallParam(id));
		return id;
	}

	/** Hook: a MESSAGE to the account registered as toUri's user; false when there is none. */
	public static boolean incomingMessage(String fromUri, String toUri, String body) {
		Account account = registered(toUri);
		if (account == null) {
			return false;
		}
		account.onInstantMessage(new OnInstantMessageParam(fromUri, body));
		return true;
	}

	/** Hook: the state of call id as the far side sees it (DISCONNECTED once it is gone). */
	public static pjsip_inv_state callState(int callId) {
		Call call = calls.get(callId);
		return call == null ? pjsip_inv_state.g : call.state;
	}
}
