/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class CallSetting {
	long audioCount = 1;
	long videoCount = 1;

	public void setAudioCount(long audioCount) {
		this.audioCount = audioCount;
	}

	public void setVideoCount(long videoCount) {
		this.videoCount = videoCount;
	}
}
