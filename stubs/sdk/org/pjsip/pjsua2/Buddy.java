/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** Messages go to Endpoint.network; there is no presence. */
public class Buddy {
	private Account account;
	private BuddyConfig config;

	public void create(Account account, BuddyConfig config) {
		this.account = account;
		this.config = config;
	}

	public BuddyInfo getInfo() {
		return new BuddyInfo();
	}

	public void updatePresence() {
		onBuddyState();
	}

	public void sendInstantMessage(SendInstantMessageParam prm) {
		Endpoint.Network server = Endpoint.network;
		Endpoint.log("message to " + config.getUri());
		if (server != null) {
			server.message(account.getUri(), config.getUri(), prm.getContent());
		}
	}

	public void onBuddyState() {
	}
}
