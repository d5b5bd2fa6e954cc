/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class pjsua2 {
	/** PJSUA_INVALID_ID */
	public static final int i = -1;
}
