/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

public class AudDevManager {
	private final AudioMedia capture = new AudioMedia();
	private final AudioMedia playback = new AudioMedia();

	public AudioMedia getCaptureDevMedia() {
		return capture;
	}

	public AudioMedia getPlaybackDevMedia() {
		return playback;
	}
}
