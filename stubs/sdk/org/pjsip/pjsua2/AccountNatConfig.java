/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class AccountNatConfig {
	private boolean iceEnabled;

	public void setIceEnabled(boolean iceEnabled) {
		this.iceEnabled = iceEnabled;
	}
}
