/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class WindowHandle {
	Object window;

	public void setWindow(Object window) {
		this.window = window;
	}
}
