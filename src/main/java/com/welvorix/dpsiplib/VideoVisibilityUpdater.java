package com.welvorix.dpsiplib;

import android.view.SurfaceView;
import android.view.View;

final class VideoVisibilityUpdater implements Runnable {
	private CallObserver observer;
	private final SurfaceView surfaceView;

	VideoVisibilityUpdater(CallObserver observer,
			SurfaceView surfaceView) {
		this.observer = observer;
		this.surfaceView = surfaceView;
	}

	/**
	 * isVideoOn is read when this runs, not when it was posted. INVISIBLE keeps the layout space.
	 */
	@Override
	public final void run() {
		this.surfaceView
				.setVisibility(this.observer.sipClient.callConfig.isVideoOn ? View.VISIBLE : View.INVISIBLE);
	}
}
