/*
 * Checks whether an app package is installed by asking the package manager for its info and
 * treating the not-found exception as absent.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 设备相关
 */
public class DeviceUtil {

	/**
	 * 是否安装了支付宝
	 */
	public static boolean isAliPayInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
