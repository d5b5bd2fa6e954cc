package com.welvorix.dpsiplib.callback;

/**
 * 通话状态回调
 */
public interface CallStateListener {
	void callingstate(String otherinfo);
	/**
	 * 通话建立
	 */
	void callingStart();
	/**
	 * 通话结束回调
	 * @param errorInfo 错误信息
	 */
	void callingEnd(String errorInfo);
	/**
	 * 呼入
	 * @param otherinfo 呼入方信息
	 */
	void IncomingCall(String otherinfo);
}
