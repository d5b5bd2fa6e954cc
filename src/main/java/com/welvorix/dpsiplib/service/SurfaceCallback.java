/*
 * Forwards surface events to the service so the current call's video follows the view: a changed
 * surface is attached, and a destroyed one is detached by passing null.
 */
package com.welvorix.dpsiplib.service;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {

	private DPSipService service;

	SurfaceCallback(DPSipService service) {
		this.service = service;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		service.updateVideoWindow(holder);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		service.updateVideoWindow(null);
	}
}
