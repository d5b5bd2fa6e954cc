/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** State changes run onCallState (and onCallMediaState when media starts) at once. */
public class Call {
	private final Account account;
	private int id;
	private String remoteUri = "";
	pjsip_inv_state state = pjsip_inv_state.a;
	private pjsip_role_e role = pjsip_role_e.a;
	private String lastReason = "";
	private final CallMediaInfoVector media = new CallMediaInfoVector();

	/** call_id: an incoming call's id, or pjsua2.i for a call makeCall will place. */
	public Call(Account account, int call_id) {
		this.account = account;
		this.id = call_id;
		if (call_id != pjsua2.i) {
			String from = Endpoint.incoming.remove(call_id);
			if (from != null) {
				remoteUri = from;
			}
			role = pjsip_role_e.b;
			state = pjsip_inv_state.c;
			Endpoint.calls.put(call_id, this);
		}
	}

	public int getId() {
		return id;
	}

	public CallInfo getInfo() {
		return new CallInfo(remoteUri, state, role, lastReason, media);
	}

	public Media getMedia(long index) {
		return media.get((int) index).getType() == pjmedia_type.b ? new AudioMedia() : null;
	}

	/**
	 * Unlike PJSIP, which sends an INVITE, this stub contacts no server, so the call keeps this
	 * one state until it is hung up.
	 */
	public void makeCall(String uri, CallOpParam prm) {
		id = Endpoint.newCallId();
		remoteUri = uri;
		Endpoint.calls.put(id, this);
		setState(pjsip_inv_state.b);
	}

	/** Below 200: ringing (EARLY); 2xx: media starts and the call is CONFIRMED; else rejected. */
	public void answer(CallOpParam prm) {
		int code = prm.statusCode == null ? 200 : prm.statusCode.swigValue();
		if (code < 200) {
			setState(pjsip_inv_state.d);
		} else if (code < 300) {
			media.clear();
			for (int i = 0; i < prm.getOpt().audioCount; i++) {
				media.add(new CallMediaInfo(pjmedia_type.b, pjsua2.i));
			}
			if (prm.getOpt().videoCount > 0) {
				media.add(new CallMediaInfo(pjmedia_type.c, 0));
			}
			// PJSIP moves on only as the peer's ACK arrives; here both states and the media
			// callback run before answer returns.
			setState(pjsip_inv_state.e);
			onCallMediaState(new OnCallMediaStateParam());
			setState(pjsip_inv_state.f);
		} else {
			disconnect(prm.statusCode.reason);
		}
	}

	public void hangup(CallOpParam prm) {
		if (state == pjsip_inv_state.f) {
			disconnect("Normal call clearing");
		} else if (prm.statusCode != null) {
			disconnect(prm.statusCode.reason);
		} else {
			disconnect(role == pjsip_role_e.b ? "Decline" : "Request Terminated");
		}
	}

	public String dump(boolean withMedia, String indent) {
		return indent + "Call " + id + " " + state.text + " " + remoteUri + (withMedia ? " media " + media.size() : "");
	}

	public void delete() {
		Endpoint.calls.remove(id, this);
	}

	void disconnect(String reason) {
		if (state == pjsip_inv_state.g) {
			return;
		}
		lastReason = reason;
		media.clear();
		Endpoint.calls.remove(id, this);
		setState(pjsip_inv_state.g);
	}

	private void setState(pjsip_inv_state newState) {
		state = newState;
		Endpoint.log("call " + id + " " + newState.text + (newState == pjsip_inv_state.g ? " (" + lastReason + ")" : ""));
		onCallState(new OnCallStateParam());
	}

	public void onCallState(OnCallStateParam prm) {
	}

	public void onCallMediaState(OnCallMediaStateParam prm) {
	}
}
