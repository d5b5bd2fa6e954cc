/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** Registration asks Endpoint.network at once and reports through onRegState. */
public class Account {
	private AccountConfig config = new AccountConfig();
	boolean registered;

	public void create(AccountConfig config) {
		this.config = config;
		Endpoint.accounts.add(this);
		if (config.getRegConfig().getRegistrarUri().length() > 0) {
			register(true);
		}
	}

	public void modify(AccountConfig config) {
		this.config = config;
		if (config.getRegConfig().getRegistrarUri().length() > 0) {
			register(true);
		}
	}

	public void setRegistration(boolean renew) {
		register(renew);
	}

	/**
	 * Empty in this stub, unlike PJSIP, whose AccountInfo carries the account's URI and
	 * registration state.
	 */
	public AccountInfo getInfo() {
		return new AccountInfo();
	}

	public void delete() {
		Endpoint.accounts.remove(this);
		registered = false;
	}

	String getUri() {
		return config.getIdUri();
	}

	private void register(boolean renew) {
		int expires = renew ? (int) config.getRegConfig().getTimeoutSec() : 0;
		AuthCredInfoVector creds = config.getSipConfig().getAuthCreds();
		// Only the first credential is sent, whereas PJSIP picks the credential whose realm
		// matches the server's challenge.
		AuthCredInfo cred = creds.isEmpty() ? null : creds.get(0);
		Endpoint.Network server = Endpoint.network;
		pjsip_status_code code = pjsip_status_code.swigToEnum(server == null ? 408
				: server.register(getUri(), cred == null ? null : cred.username, cred == null ? null : cred.data, expires));
		boolean ok = code.swigValue() / 100 == 2;
		registered = ok && renew;
		Endpoint.log("registration of " + getUri() + ": " + code.swigValue() + " " + code.reason);
		onRegState(new OnRegStateParam(code, code.reason, ok ? expires : -1));
	}

	public void onIncomingCall(OnIncomingCallParam prm) {
	}

	public void onRegState(OnRegStateParam prm) {
	}

	public void onInstantMessage(OnInstantMessageParam prm) {
	}
}
