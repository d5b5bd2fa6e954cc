/*
 * Runs the stored-credential auto login through the shared login observer in quiet mode: the
 * superclass handling is skipped, and when offline it reports false straight away.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;

import com.meltenex.warmhome.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.common.util.net.NetUtils;

/**
 * 不显示加载框的工具方法
 */
public class WarmhomeNoDialogUtils {

	/**
	 * 自动登录(同WarmhomeUtils.autoLogin,不显示加载框和提示)
	 */
	public static void autoLoginNoDialog(Context context, AutoLoginReturnListener listener) {
		NetUtils.autoLogin(context, WarmhomeUtils.loginObserver(context, listener, false));
	}
}
