/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** UNKNOWN, ONLINE, OFFLINE. */
public enum pjsua_buddy_status {
	a, b, c
}
