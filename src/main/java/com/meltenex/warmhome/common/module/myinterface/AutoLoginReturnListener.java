/*
 * Callback that reports, as one boolean, whether an automatic login succeeded.
 */
package com.meltenex.warmhome.common.module.myinterface;

/**
 * 自动登录返回状态
 *
 */
public interface AutoLoginReturnListener {
	void back(boolean status);
}
