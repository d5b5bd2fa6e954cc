/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class OnInstantMessageParam {
	private final String fromUri, msgBody;

	OnInstantMessageParam(String fromUri, String msgBody) {
		this.fromUri = fromUri;
		this.msgBody = msgBody;
	}

	public String getFromUri() {
		return fromUri;
	}

	public String getMsgBody() {
		return msgBody;
	}
}
