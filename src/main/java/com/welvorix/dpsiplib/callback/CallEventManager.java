package com.welvorix.dpsiplib.callback;

/**
 * Holds the one listener (SipClient) that the service reports call events to.
 */
public class CallEventManager {

	private static CallEventManager instance = null;

	private CallStateListener listener = null;

	public static CallEventManager getInstance() {
		if (instance == null) {
			instance = new CallEventManager();
		}
		return instance;
	}

	public void setCallStateListener(CallStateListener listener) {
		this.listener = listener;
	}

	public CallStateListener getListener() {
		return listener;
	}
}
