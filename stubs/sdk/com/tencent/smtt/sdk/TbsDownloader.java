/*
 * Stand-in for the Tencent X5 browser SDK (not served by any registry): pages render in the
 * platform WebView, so there is never an X5 core to download.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {

	public static boolean needDownload(Context context, boolean isQuery) {
		return false;
	}
}
