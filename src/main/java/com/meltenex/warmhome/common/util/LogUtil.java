/*
 * Wraps android.util.Log so that i, e, d and w do nothing unless setDebugMode(true) has been
 * called. When enabled, a null message is logged as "null", written to Logcat, and also appended
 * as a line to warmhome.log under /sdcard/<baseFileName>/. MyOkHttpLog sends OkHttp's logging
 * interceptor output through d with the tag "OkHttp".
 */
package com.meltenex.warmhome.common.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.WarmhomeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.logging.HttpLoggingInterceptor;

public class LogUtil {

	/**
	 * False by default, so all logging, file output included, stays off until setDebugMode(true)
	 * is called.
	 */
	private static boolean ifDebug = false;

	// 设置为调试模式
	public static void setDebugMode(boolean ifDebug) {
		LogUtil.ifDebug = ifDebug;
	}

	public static void i(String tag, String msg) {
		if (ifDebug) {
			if(msg == null) {
				msg = "null";
			}
			Log.i(tag, msg);
			saveLogFile(msg); // 写入logfile
		}
	}

	public static void e(String tag, String msg) {
		if (ifDebug) {
			if(msg == null) {
				msg = "null";
			}
			Log.e(tag, msg);
			saveLogFile(msg); // 写入logfile
		}
	}

	public static void d(String tag, String msg) {
		if (ifDebug) {
			if(msg == null) {
				msg = "null";
			}
			Log.d(tag, msg);
			saveLogFile(msg); // 写入logfile
		}
	}

	public static void w(String tag, String msg) {
		if (ifDebug) {
			if(msg == null) {
				msg = "null";
			}
			Log.w(tag, msg);
			saveLogFile(msg); // 写入logfile
		}
	}

	// 保存logfile
	@SuppressLint({ "SimpleDateFormat", "SdCardPath" })
	private static void saveLogFile(String content) {

		// Each line is the time (MM-dd HH:mm:ss), the app version, the Android release and the
		// device model, then " : " and the message. The tag is not written to the file.
		StringBuilder sb = new StringBuilder();
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Date firstDate = new Date(System.currentTimeMillis());
		String str = formatter.format(firstDate);
		sb.append(str + "  app版本号:" + WarmhomeUtils.getAppVersion(WarmhomeApp.getInstance()) + "  android版本号:"
				+ Build.VERSION.RELEASE + "  型号:" + Build.MODEL);

		sb.append(" : " + content);
		sb.append("\n");
		try {
			File fileDir = new File("/sdcard/" + WarmhomeContants.baseFileName + "/");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			File files = new File(fileDir, "warmhome.log");
			if (!files.exists()) {
				files.createNewFile();
			}

			// The file is opened in append mode and closed after every line. Any I/O error is
			// printed and swallowed, so a logging call never throws.
			try (FileOutputStream fileOutputStream = new FileOutputStream(files, true)) {
				fileOutputStream.write(sb.toString().getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pass an instance to HttpLoggingInterceptor; its lines show only while debug mode is on.
	 */
	public static class MyOkHttpLog implements HttpLoggingInterceptor.Logger{
		@Override
		public void log(String message) {
			LogUtil.d("OkHttp",message);
		}
	}

}
