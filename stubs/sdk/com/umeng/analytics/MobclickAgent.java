/*
 * Stand-in for the UMeng analytics SDK (not served by any registry): there is no analytics
 * server, so every call is accepted and nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void enableEncrypt(boolean encrypt) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void setScenarioType(Context context, EScenarioType type) {
	}

	public static void setCheckDevice(boolean check) {
	}

	public static void setCatchUncaughtExceptions(boolean catchExceptions) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void onProfileSignIn(String userId) {
	}

	public static void onProfileSignOff() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
	}
}
