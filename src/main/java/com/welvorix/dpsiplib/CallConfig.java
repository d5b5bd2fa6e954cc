/*
 * Holds the settings for one call that a caller passes to SipClient: the remote user, the speaker,
 * microphone and video switches, and weak references to the activity and video surface. After
 * changing a switch, the caller calls notifyDataSetChanged so that the registered CallObserver
 * applies the change.
 */
package com.welvorix.dpsiplib;

import android.app.Activity;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

public class CallConfig {
	private WeakReference surfaceRef = null;
    public SipUser mRemoteUser = null;
    private  CallObserver observer = null;
  	private final WeakReference activityRef;
	public boolean isSpeakerOn = true;
	public boolean isMicrophoneOn = true;
	public boolean isVideoOn = true;

	public CallConfig(Activity activity) {
		activityRef = new WeakReference(activity);
    }

	public Activity getActivity() {
		Activity localActivity = null;
		if (activityRef == null) {
			return localActivity;
        }
		localActivity=(Activity)activityRef.get();
		return localActivity;
    }

	public SurfaceView getSurfaceView() {
		SurfaceView localSurfaceView = null;
		if (surfaceRef == null) {
			return localSurfaceView;
        }
		localSurfaceView = (SurfaceView)surfaceRef.get();
		return localSurfaceView;
    }

	/**
	 * Throws NullPointerException unless an observer is registered; SipClient registers one only
	 * while this config is the active call.
	 */
	public void notifyDataSetChanged() {
		observer.notifyChanged();
	}

	public void registerDataSetObserver(CallObserver callObserver) {
		observer = callObserver;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		surfaceRef = new WeakReference(surfaceView);
	}

	/**
	 * Clears the current observer, whichever one is passed in.
	 */
	public void unregisterDataSetObserver(CallObserver callObserver) {
		observer = null;
	}
	
}
