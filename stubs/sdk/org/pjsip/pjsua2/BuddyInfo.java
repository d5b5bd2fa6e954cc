/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** The stand-in carries no presence, so no subscription is ever active. */
public class BuddyInfo {
	public pjsip_evsub_state getSubState() {
		return pjsip_evsub_state.a;
	}

	public PresenceStatus getPresStatus() {
		return new PresenceStatus();
	}
}
