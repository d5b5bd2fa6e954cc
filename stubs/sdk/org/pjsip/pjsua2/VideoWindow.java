/* Stand-in for PJSIP's Java binding org.pjsip.pjsua2 (native, served by no registry); see Endpoint. */
package org.pjsip.pjsua2;

/** No frames are drawn: the stand-in only keeps the window it is given. */
public class VideoWindow {
	private final int id;
	private VideoWindowHandle window;

	public VideoWindow(int id) {
		this.id = id;
	}

	public void setWindow(VideoWindowHandle window) {
		this.window = window;
	}
}
