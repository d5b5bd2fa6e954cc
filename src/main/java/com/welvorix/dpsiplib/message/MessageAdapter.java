/*
 * Base for wire-format conversion; both defaults return null, meaning no request and no result.
 */
package com.welvorix.dpsiplib.message;

import org.json.JSONException;

public abstract class MessageAdapter {
    public MessageHelper.Result dispatch(MessageHelper messageHelper, String msg) throws JSONException {
        return null;
    }

    public String buildRequest(SipMessage sipMessage) {
        return null;
    }
}
