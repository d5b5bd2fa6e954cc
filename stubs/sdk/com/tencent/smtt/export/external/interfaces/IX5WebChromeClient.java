/*
 * Stand-in for the Tencent X5 browser SDK (not served by any registry): holds the callback a
 * page's full-screen view is closed through.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

	interface CustomViewCallback {
		void onCustomViewHidden();
	}
}
