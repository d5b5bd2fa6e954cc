/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** Constant names as the app was built against them (a, b, ... over the C enum order); only the codes used. */
public enum pjsip_status_code {
	b(180, "Ringing"), f(200, "OK"), n(401, "Unauthorized"), p(403, "Forbidden"),
	t(407, "Proxy Authentication Required"), u(408, "Request Timeout"), K(486, "Busy Here"), aa(603, "Decline");

	private final int value;
	final String reason;

	pjsip_status_code(int value, String reason) {
		this.value = value;
		this.reason = reason;
	}

	public int swigValue() {
		return value;
	}

	public static pjsip_status_code swigToEnum(int value) {
		for (pjsip_status_code c : values()) {
			if (c.value == value) {
				return c;
			}
		}
		throw new IllegalArgumentException("No enum " + pjsip_status_code.class + " with value " + value);
	}
}
