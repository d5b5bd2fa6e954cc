/*
 * Reports the device model and the OS release string from Build. getInstance lazily creates one
 * shared instance under a class-level lock. getModel is static, while getVersion needs that
 * instance.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;
import android.os.Build;

/**
 * 手机信息
 */
public class PhoneUtil {

	private static PhoneUtil instance;

	private PhoneUtil() {
	}

	public static synchronized PhoneUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneUtil();
		}
		return instance;
	}

	/**
	 * 手机型号
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 系统版本
	 */
	public String getVersion() {
		return Build.VERSION.RELEASE;
	}
}
