/*
 * Callbacks the SIP layer reports into: a call being created or changing state, media being
 * updated, and registration failing with a status code, status text and expiry time.
 */
package com.welvorix.dpsiplib.service;

import org.pjsip.pjsua2.pjsip_status_code;

public interface CallEventListener {
	public abstract void onCallCreated(SipCall call);
    public abstract void onCallStateChanged(SipCall call);
    public abstract void onMediaUpdated();
	public abstract void onRegistrationError(pjsip_status_code statusCode, String statusText, int expirationTime);
}
