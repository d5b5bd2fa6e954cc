/*
 * Stand-in for the Tencent X5 browser SDK (not served by any registry): an X5 WebChromeClient
 * over the platform one. Title, full-screen video and file choosing from the platform are handed
 * on to the X5 forms.
 */
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient extends android.webkit.WebChromeClient {

	public void onReceivedTitle(WebView view, String title) {
	}

	/** A page asks for a file; the chosen Uri, or null when none, goes to uploadFile. */
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
		uploadFile.onReceiveValue(null);
	}

	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
	}

	public void onShowCustomView(View view, int requestedOrientation,
			IX5WebChromeClient.CustomViewCallback callback) {
	}

	@Override
	public final void onReceivedTitle(android.webkit.WebView view, String title) {
		onReceivedTitle((WebView) view, title);
	}

	@Override
	public final boolean onShowFileChooser(android.webkit.WebView view,
			final android.webkit.ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
		String[] types = params.getAcceptTypes();
		openFileChooser(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri uri) {
				filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
			}
		}, types != null && types.length > 0 ? types[0] : "", params.isCaptureEnabled() ? "*" : "");
		return true;
	}

	@Override
	public final void onShowCustomView(View view, final CustomViewCallback callback) {
		onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
			@Override
			public void onCustomViewHidden() {
				callback.onCustomViewHidden();
			}
		});
	}
}
