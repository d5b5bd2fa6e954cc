/*
 * Posted with a delay when a message is sent; if the helper is still reachable, it reports
 * RESULT_TIMEOUT for that message.
 */
package com.welvorix.dpsiplib.message;

final class SipMessageTimeoutTask implements Runnable {
    private SipMessage sipMessage;

    SipMessageTimeoutTask(SipMessage sipMessage) {
        this.sipMessage = sipMessage;
    }

    @Override
    final public void run() {
    	// The weak reference lets the helper be collected, in which case nothing is reported.
    	final MessageHelper helper = sipMessage.helperRef == null ? null : (MessageHelper) sipMessage.helperRef.get();
        if (helper != null) {
        	final MessageHelper.Result result = new MessageHelper.Result();
            result.resultCode = MessageHelper.Result.RESULT_TIMEOUT;
            result.sipMessage = sipMessage;
            helper.dispatchResult(result);
        }
    }
}
