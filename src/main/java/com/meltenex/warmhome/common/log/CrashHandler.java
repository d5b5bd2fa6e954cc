/*
 * A process-wide uncaught exception handler, created lazily as a singleton. init installs it as
 * the default handler and remembers the previous default. Each crash logs the thread name and the
 * full stack trace, then passes the exception on to that previous handler.
 */
package com.meltenex.warmhome.common.log;

import android.content.Context;

import com.meltenex.warmhome.common.util.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理: 记录日志后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler instance;

	/** 原来的默认处理器 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstanceMyCrashHandler() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// This check stops a second init call from recording this handler as its own predecessor,
		// which would make uncaughtException call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		LogUtil.e(TAG, thread.getName() + ":" + writer.toString());
		// When there was no previous handler the exception is only logged, and nothing further
		// handles it here.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
