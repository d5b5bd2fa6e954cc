/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class LogConfig {
	private LogWriter writer;

	public void setWriter(LogWriter writer) {
		this.writer = writer;
	}

	public LogWriter getWriter() {
		return writer;
	}
}
