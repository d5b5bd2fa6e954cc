/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** NULL, CALLING, INCOMING, EARLY, CONNECTING, CONFIRMED, DISCONNECTED. */
public enum pjsip_inv_state {
	a("NULL"), b("CALLING"), c("INCOMING"), d("EARLY"), e("CONNECTING"), f("CONFIRMED"), g("DISCONNCTD");

	final String text;

	pjsip_inv_state(String text) {
		this.text = text;
	}

	public int swigValue() {
		return ordinal();
	}
}
