/*
 * A pjsua2 call that connects its audio to the device sound ports once media is set up, records an
 * incoming video window, and forwards state and media events to the listener shared through
 * SipController. onCallMediaState scans the call's media list, bridges each matching audio stream
 * in both directions, and then notifies the listener. onCallState notifies the listener first and
 * then, only when the state is pjsip_inv_state.g, dumps and deletes the native call.
 */
package com.welvorix.dpsiplib.service;

import java.io.Serializable;

import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsua2;
import org.pjsip.pjsua2.pjsua_call_media_status;

import com.welvorix.dpsiplib.utils.PjLog;

public final class SipCall extends Call implements Serializable {

    /**
     * Set only when an incoming video window id is available and never cleared, so a later media
     * update without video keeps the old window.
     */
    public VideoWindow videoWindow = null;
    
    /**
     * With several matching audio streams, each one overwrites this field, so it holds the last
     * match from the latest media update.
     */
    public AudioMedia audioMedia;
    
    SipCall(SipAccount acc, int call_id) {
        super(acc, call_id);
    }


    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        CallInfo ci;
        try {
            ci = getInfo();
        } catch (Exception e) {
            // If the call info cannot be read, the media is left as it was and the listener is not
            // notified for this update.
            return;
        }

        CallMediaInfoVector cmiv = ci.getMedia();

        for (int i = 0; i < cmiv.size(); i++) {
            CallMediaInfo cmi = cmiv.get(i);

            if (cmi.getType() == pjmedia_type.b &&
                    (cmi.getStatus() == pjsua_call_media_status.b || cmi.getStatus() == pjsua_call_media_status.d)) {

                // unfortunately, on Java too, the returned Media cannot be
                // downcasted to AudioMedia
                audioMedia = AudioMedia.typecastFromMedia(getMedia(i));

                // connect ports
                try {
                	// Failures here are logged, and the loop goes on to the next entry.
                	SipController.endpoint.audDevManager().getCaptureDevMedia().startTransmit(audioMedia);
                    // The second direction of the bridge sends call audio to the playback device,
                    // so each stream is connected both ways.
                    audioMedia.startTransmit(SipController.endpoint.audDevManager().getPlaybackDevMedia());
                } catch (Exception e) {
                    PjLog.println("audio bridge connect failed: " + e);
                }

            } else if (cmi.getType() == pjmedia_type.c) {
                if (cmi.getStatus() == pjsua_call_media_status.b &&
                        cmi.getVideoIncomingWindowId() != pjsua2.i) {
                    videoWindow = new VideoWindow(cmi.getVideoIncomingWindowId());
                }
            }

        }
        PjLog.println("MyCall vidWin=" + videoWindow);

        SipController.listener.onMediaUpdated();
    }

    @Override
    public void onCallState(final OnCallStateParam prm) {
        // The listener runs before any deletion, so it can still read this call's info.
        SipController.listener.onCallStateChanged(this);
        try {
            if (getInfo().getState() == pjsip_inv_state.g) {
                PjLog.println("call hangup .....");
                dump(true, " ");
                PjLog.println("call hangup1 .....");
                delete();
            }
        } catch (Exception e) {
        }
    }

}
