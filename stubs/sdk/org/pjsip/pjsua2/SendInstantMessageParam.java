/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class SendInstantMessageParam {
	private String content = "";

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
