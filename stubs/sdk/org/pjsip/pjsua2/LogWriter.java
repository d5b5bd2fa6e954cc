/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** The library hands its log lines to write. */
public class LogWriter {
	public void write(LogEntry entry) {
	}
}
