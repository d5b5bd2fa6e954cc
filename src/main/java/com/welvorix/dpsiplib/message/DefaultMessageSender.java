/*
 * A concrete sender that adds nothing to the abstract base.
 */
package com.welvorix.dpsiplib.message;

public final class DefaultMessageSender extends MessageSender {
    public DefaultMessageSender() {
    }
}
