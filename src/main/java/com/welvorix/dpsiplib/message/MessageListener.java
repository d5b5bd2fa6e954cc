/*
 * Receives every result MessageHelper dispatches, including timeouts.
 */
package com.welvorix.dpsiplib.message;

public interface MessageListener {
    void onSipMessageReceived(MessageHelper.Result result);
}
