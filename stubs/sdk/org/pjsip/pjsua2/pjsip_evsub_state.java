/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** a: NULL, e: ACTIVE. */
public enum pjsip_evsub_state {
	a, e
}
