/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class PresenceStatus {
	public pjsua_buddy_status getStatus() {
		return pjsua_buddy_status.a;
	}

	public String getStatusText() {
		return "";
	}
}
