/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class CallMediaInfo {
	private final pjmedia_type type;
	private final int videoIncomingWindowId;

	CallMediaInfo(pjmedia_type type, int videoIncomingWindowId) {
		this.type = type;
		this.videoIncomingWindowId = videoIncomingWindowId;
	}

	public pjmedia_type getType() {
		return type;
	}

	public pjsua_call_media_status getStatus() {
		return pjsua_call_media_status.b;
	}

	public int getVideoIncomingWindowId() {
		return videoIncomingWindowId;
	}
}
