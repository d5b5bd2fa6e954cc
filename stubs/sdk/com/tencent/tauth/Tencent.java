/*
 * Stand-in for the QQ Connect SDK (not served by any registry): sharing needs the QQ app, which
 * this stand-in can never hand over to, so each share reports back on the main thread through
 * the listener's onError, as a share does when QQ is not installed. Nothing is ever shared.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	/** Error code reported when the QQ app cannot be reached. */
	public static final int ERROR_QQ_NOT_INSTALLED = -6;

	private final String appId;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		reportNotInstalled(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		reportNotInstalled(listener);
	}

	/** No QQ screen is ever started, so no activity result belongs to this SDK. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void releaseResource() {
	}

	private void reportNotInstalled(final IUiListener listener) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed",
						"appId " + appId));
			}
		});
	}
}
