/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class AccountVideoConfig {
	private boolean autoTransmitOutgoing, autoShowIncoming;

	public void setAutoTransmitOutgoing(boolean autoTransmitOutgoing) {
		this.autoTransmitOutgoing = autoTransmitOutgoing;
	}

	public void setAutoShowIncoming(boolean autoShowIncoming) {
		this.autoShowIncoming = autoShowIncoming;
	}
}
