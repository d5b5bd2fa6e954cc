/*
 * Supplies the JSON adapter and the empty default sender, creating a new instance on each call.
 */
package com.welvorix.dpsiplib.message;

import com.welvorix.dpsiplib.MessageFactoryImpl;

public final class DefaultMessageFactory implements MessageFactoryImpl {
    @Override
    public final MessageAdapter getMessageAdapter() {
        return new JsonMessageAdapter();
    }

    @Override
    public final MessageSender getMessageSender() {
        return new DefaultMessageSender();
    }
}
