/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class AccountSipConfig {
	private final StringVector proxies = new StringVector();
	private final AuthCredInfoVector authCreds = new AuthCredInfoVector();

	public StringVector getProxies() {
		return proxies;
	}

	public AuthCredInfoVector getAuthCreds() {
		return authCreds;
	}
}
