/*
 * A named request with a flag and a reply timeout; MessageHelper sets the deadline and weak
 * references when arming its timer.
 */
package com.welvorix.dpsiplib.message;

import java.lang.ref.WeakReference;

public final class SipMessage {
    /**
     * Absolute wall-clock deadline; 0 means none pending.
     */
    long expireMillis;
    public int flag;
    WeakReference handlerRef;
    WeakReference helperRef;
    public String messageName;
    Runnable runnable;
    public long timeoutMillis;

    public SipMessage(int flag, String messageName) {
        expireMillis = 0;
        timeoutMillis = 3000;
        runnable = new SipMessageTimeoutTask(this);
        handlerRef = null;
        helperRef = null;
        this.flag = flag;
        this.messageName = messageName;
    }
    
    /**
     * The byte argument is unused; it only selects a 5000 ms timeout.
     */
    public SipMessage(int flag, String messageName, byte b)
    {
      this(flag, messageName);
      timeoutMillis = 5000;
    }
}
