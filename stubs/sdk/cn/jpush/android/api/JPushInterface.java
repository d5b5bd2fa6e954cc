/*
 * Stand-in for the JPush SDK (not served by any registry): push messages never arrive, since
 * there is no push server. It keeps what callers read back: a stable registration id for this
 * install and whether push was stopped, both kept in the app's preferences.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_ID = "registration_id";
	private static final String KEY_STOPPED = "push_stopped";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/** No notifications are shown, so there is nothing to limit. */
	public static void setLatestNotificationNumber(Context context, int maxNum) {
	}

	/** The id this install registers under; made once and kept. */
	public static String getRegistrationID(Context context) {
		SharedPreferences sp = prefs(context);
		String id = sp.getString(KEY_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_ID, id).apply();
		}
		return id;
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(KEY_STOPPED, false);
	}

	/** The stand-in posts no notifications, so there are none to clear. */
	public static void clearAllNotifications(Context context) {
	}
}
