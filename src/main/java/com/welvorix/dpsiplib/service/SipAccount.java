package com.welvorix.dpsiplib.service;

import com.welvorix.dpsiplib.SipClient;

import java.util.ArrayList;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnRegStateParam;

/**
 * The SIP account: incoming calls and registration results go to the controller's listener,
 * instant messages (the door station's replies) to SipClient.
 */
public final class SipAccount extends Account {

	public ArrayList<PresenceBuddy> buddies = new ArrayList<PresenceBuddy>();

	private final SipController controller;

	SipAccount(SipController controller) {
		this.controller = controller;
	}

	public PresenceBuddy addBuddy(BuddyConfig config) {
		PresenceBuddy buddy = new PresenceBuddy(config);
		buddy.create(this, config);
		buddies.add(buddy);
		return buddy;
	}

	public void updateBuddy(int index) {
		buddies.get(index).updatePresence();
	}

	/**
	 * Removes this account from the controller and deletes it.
	 */
	public void delacc() {
		controller.removeAccount(this);
	}

	@Override
	public void onIncomingCall(OnIncomingCallParam prm) {
		SipController.listener.onCallCreated(new SipCall(this, prm.getCallId()));
	}

	@Override
	public void onRegState(OnRegStateParam prm) {
		SipController.listener.onRegistrationError(prm.getCode(), prm.getReason(), prm.getExpiration());
	}

	@Override
	public void onInstantMessage(OnInstantMessageParam prm) {
		SipClient.getInstance().onInstantMessage(prm.getFromUri(), prm.getMsgBody());
	}
}
