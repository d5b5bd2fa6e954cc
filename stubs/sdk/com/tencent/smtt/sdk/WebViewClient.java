/*
 * Stand-in for the Tencent X5 browser SDK (not served by any registry): an X5 WebViewClient over
 * the platform one. The platform's callbacks are handed on to the X5 forms, which take the X5
 * WebView the page loads in.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient extends android.webkit.WebViewClient {

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	@Override
	public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
		return shouldOverrideUrlLoading((WebView) view, url);
	}

	@Override
	public final void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
		onPageStarted((WebView) view, url, favicon);
	}

	@Override
	public final void onPageFinished(android.webkit.WebView view, String url) {
		onPageFinished((WebView) view, url);
	}

	@Override
	public final void onReceivedError(android.webkit.WebView view, int errorCode, String description,
			String failingUrl) {
		onReceivedError((WebView) view, errorCode, description, failingUrl);
	}
}
