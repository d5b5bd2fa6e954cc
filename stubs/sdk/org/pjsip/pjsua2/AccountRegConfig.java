/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class AccountRegConfig {
	private String registrarUri = "";
	private long timeoutSec = 300;
	private long retryIntervalSec = 0;

	public void setRegistrarUri(String registrarUri) {
		this.registrarUri = registrarUri;
	}

	public String getRegistrarUri() {
		return registrarUri;
	}

	public void setTimeoutSec(long timeoutSec) {
		this.timeoutSec = timeoutSec;
	}

	public long getTimeoutSec() {
		return timeoutSec;
	}

	public void setRetryIntervalSec(long retryIntervalSec) {
		this.retryIntervalSec = retryIntervalSec;
	}
}
