/*
 * Stand-in for the SwiftPass payment SDK (not served by any registry): its trade type names.
 */
package com.switfpass.pay;

public class MainApplication {

	/** Trade type of a WeChat in-app payment. */
	public static final String WX_APP_TYPE = "wx_app";
}
