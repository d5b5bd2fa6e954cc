/*
 * Applies changes in the active CallConfig to the device and acts only on settings whose wanted
 * value differs from the matching SipClient state flag. The speaker goes through
 * SipClient.setSpeakerphone, the microphone through the service volume, and video visibility
 * through a task posted to the surface's UI thread; each flag is then set to the new value.
 */
package com.welvorix.dpsiplib;

import android.view.SurfaceView;

import com.welvorix.dpsiplib.service.DPSipService;

public final class CallObserver {
	SipClient sipClient = null;

	public CallObserver(SipClient sipclient) {
		this.sipClient = sipclient;
	}

	public final void notifyChanged() {
		if (this.sipClient.callConfig != null) {
			if (this.sipClient.callConfig.isSpeakerOn != this.sipClient
					.hasStateFlag(SipClient.FLAG_STATE_SPEAKER)) {
				this.sipClient
						.setSpeakerphone(this.sipClient.callConfig.isSpeakerOn);
				this.sipClient.setStateFlag(SipClient.FLAG_STATE_SPEAKER,
						this.sipClient.callConfig.isSpeakerOn);
			}
			if (this.sipClient.callConfig.isMicrophoneOn != this.sipClient
					.hasStateFlag(SipClient.FLAG_STATE_MIC)) {
				DPSipService.getInstance().setMicVolume(
						this.sipClient.callConfig.isMicrophoneOn ? 1 : 0);
				this.sipClient.setStateFlag(SipClient.FLAG_STATE_MIC,
						this.sipClient.callConfig.isMicrophoneOn);
			}
			// The VIDEO flag follows isVideoOn even when there is no surface to post to.
			if (this.sipClient.callConfig.isVideoOn != this.sipClient.hasStateFlag(SipClient.FLAG_STATE_VIDEO)) {
				SurfaceView localSurfaceView = this.sipClient.callConfig
						.getSurfaceView();
				if (localSurfaceView != null)
					localSurfaceView.post(new VideoVisibilityUpdater(this,
							localSurfaceView));
				this.sipClient.setStateFlag(SipClient.FLAG_STATE_VIDEO,
						this.sipClient.callConfig.isVideoOn);
			}
		}
	}
}
