/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** No sound flows: the stand-in has no audio device or stream. */
public class AudioMedia extends Media {
	public static AudioMedia typecastFromMedia(Media media) {
		return (AudioMedia) media;
	}

	public void startTransmit(AudioMedia sink) {
	}

	public void adjustTxLevel(float level) {
	}
}
