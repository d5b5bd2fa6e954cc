/*
 * Supplies the adapter and sender that SipClient hands to MessageHelper through setMessageFactory.
 */
package com.welvorix.dpsiplib;

import com.welvorix.dpsiplib.message.MessageAdapter;
import com.welvorix.dpsiplib.message.MessageSender;

public abstract interface MessageFactoryImpl {
	public abstract MessageAdapter getMessageAdapter();
	public abstract MessageSender getMessageSender();
}
