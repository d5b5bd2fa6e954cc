/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class LogEntry {
	private final String msg;

	LogEntry(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
