/*
 * A pjsua2 buddy that keeps its BuddyConfig and logs a readable presence status whenever its buddy
 * state changes. getStatusText asks the native layer for BuddyInfo and turns the subscription
 * state and presence status into text.
 */
package com.welvorix.dpsiplib.service;

import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.BuddyInfo;
import org.pjsip.pjsua2.pjsip_evsub_state;
import org.pjsip.pjsua2.pjsua_buddy_status;

import com.welvorix.dpsiplib.utils.PjLog;

public final class PresenceBuddy extends Buddy {
    /**
     * Stored as passed in; the constructor does nothing else with it.
     */
    public BuddyConfig config;

    public PresenceBuddy(BuddyConfig config)
    {
        this.config = config;
    }

    private String getStatusText()
    {
        BuddyInfo pbi;
        // "?" is returned only when getInfo throws; otherwise the result starts empty and stays
        // empty unless the subscription state matches pjsip_evsub_state.e.
        String status = "?";
        try {
            pbi = getInfo();
        } catch (Exception e) {
            return status;
        }

        status = "";
        if (pbi.getSubState() == pjsip_evsub_state.e) {
            if (pbi.getPresStatus().getStatus() == pjsua_buddy_status.b) {    // PJSUA_BUDDY_STATUS_ONLINE)
                status = pbi.getPresStatus().getStatusText();
                // A null or blank status text for this status falls back to "Online".
                if (status == null || status.length() == 0)
                    status = "Online";
            } else if (pbi.getPresStatus().getStatus() == pjsua_buddy_status.c) {    // PJSUA_BUDDY_STATUS_OFFLINE)
                status = "Offline";
            } else {
                status = "Unknown";
            }
        }
        return status;
    }

    @Override
    public void onBuddyState() {
        PjLog.println("MYAPP onBuddyState " + getStatusText());
        CallEventListener listener = SipController.listener;
    }

}
