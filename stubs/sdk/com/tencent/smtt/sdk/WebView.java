/*
 * Stand-in for the Tencent X5 browser SDK (not served by any registry): the X5 WebView is the
 * platform WebView, so pages load through android.webkit. Its settings are the platform's
 * WebSettings; the X5 clients (WebViewClient, WebChromeClient here) are platform clients too.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
