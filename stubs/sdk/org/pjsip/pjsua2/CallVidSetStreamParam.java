/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class CallVidSetStreamParam {
	private pjmedia_dir dir;

	public void setDir(pjmedia_dir dir) {
		this.dir = dir;
	}
}
