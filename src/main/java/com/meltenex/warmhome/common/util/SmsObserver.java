/*
 * Watches an SMS content URI and, on each change, reads the newest message body. It sends the
 * first standalone 4–6 digit number to a Handler as msg.obj. That Handler also goes to the
 * ContentObserver constructor, so onChange runs on its thread. setUri must come before
 * registerContentObserver to change the watched URI, and the same URI is queried on every change.
 * A missing SMS permission is logged, not thrown.
 */
package com.meltenex.warmhome.common.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.meltenex.warmhome.common.WarmhomeContants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听: 收到短信时取出验证码(4-6位数字)发给handler(msg.obj)
 */
public class SmsObserver extends ContentObserver {

	private Activity activity;
	private Handler handler;
	private Uri uri = Uri.parse(WarmhomeContants.SMS_INBOX);

	public SmsObserver(Activity activity, Handler handler) {
		super(handler);
		this.activity = activity;
		this.handler = handler;
	}

	public void setUri(String uri) {
		this.uri = Uri.parse(uri);
	}

	public void registerContentObserver() {
		try {
			// Passing true for notifyForDescendants also reports changes to rows under the URI.
			activity.getContentResolver().registerContentObserver(uri, true, this);
		} catch (SecurityException e) {
			// 没有读短信权限
			LogUtil.w("SmsObserver", "registerContentObserver:" + e.getMessage());
		}
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			// Sorting by date descending makes the first row the most recent message.
			cursor = activity.getContentResolver().query(uri, new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(0);
				// The lookarounds stop a match inside a longer digit run: "code 123456, valid 5
				// min" yields 123456, while "order 1234567" yields nothing. A null body is treated
				// as empty.
				Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(body == null ? "" : body);
				if (matcher.find()) {
					Message msg = handler.obtainMessage();
					msg.obj = matcher.group();
					handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// 没有读短信权限
			LogUtil.w("SmsObserver", "onChange:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
