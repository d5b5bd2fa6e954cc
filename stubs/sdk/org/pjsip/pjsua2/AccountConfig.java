/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class AccountConfig {
	private String idUri = "";
	private final AccountRegConfig regConfig = new AccountRegConfig();
	private final AccountSipConfig sipConfig = new AccountSipConfig();
	private final AccountNatConfig natConfig = new AccountNatConfig();
	private final AccountVideoConfig videoConfig = new AccountVideoConfig();

	public void setIdUri(String idUri) {
		this.idUri = idUri;
	}

	public String getIdUri() {
		return idUri;
	}

	public AccountRegConfig getRegConfig() {
		return regConfig;
	}

	public AccountSipConfig getSipConfig() {
		return sipConfig;
	}

	public AccountNatConfig getNatConfig() {
		return natConfig;
	}

	public AccountVideoConfig getVideoConfig() {
		return videoConfig;
	}
}
