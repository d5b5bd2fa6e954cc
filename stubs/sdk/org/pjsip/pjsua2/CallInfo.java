/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class CallInfo {
	private final String remoteUri, lastReason;
	private final pjsip_inv_state state;
	private final pjsip_role_e role;
	private final CallMediaInfoVector media = new CallMediaInfoVector();

	CallInfo(String remoteUri, pjsip_inv_state state, pjsip_role_e role, String lastReason, CallMediaInfoVector media) {
		this.remoteUri = remoteUri;
		this.state = state;
		this.role = role;
		this.lastReason = lastReason;
		this.media.addAll(media);
	}

	public String getRemoteUri() {
		return remoteUri;
	}

	/**
	 * This stub wraps the remote URI in angle brackets, unlike PJSIP, which gives the peer's
	 * Contact header.
	 */
	public String getRemoteContact() {
		return "<" + remoteUri + ">";
	}

	public pjsip_inv_state getState() {
		return state;
	}

	public String getStateText() {
		return state.text;
	}

	public pjsip_role_e getRole() {
		return role;
	}

	public String getLastReason() {
		return lastReason;
	}

	public CallMediaInfoVector getMedia() {
		return media;
	}
}
