/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** b: ACTIVE, d: REMOTE_HOLD. */
public enum pjsua_call_media_status {
	b, d
}
