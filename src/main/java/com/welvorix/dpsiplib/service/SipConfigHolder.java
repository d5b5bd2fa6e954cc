package com.welvorix.dpsiplib.service;

import java.util.ArrayList;

import org.pjsip.pjsua2.AccountConfig;

/**
 * Holds one account configuration together with an untyped list of entries.
 */
public final class SipConfigHolder {
	public AccountConfig accountConfig = new AccountConfig();
	public ArrayList entries = new ArrayList();
}
