/*
 * Keeps the screen on and the keyguard off through two static locks that are created on the first
 * acquire and dropped by release. Repeated acquire calls do not stack: each lock is created and
 * acquired once until release sets it back to null.
 */
package com.welvorix.dpsiplib.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public final class WakeLockHelper {

	private static PowerManager.WakeLock wakeLock = null;
	private static KeyguardManager.KeyguardLock keyguardLock = null;
	
	public static void acquireLocks(Context context) {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE); 
			wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
			wakeLock.acquire();
		}

		if (keyguardLock == null) {
			KeyguardManager keyguardManager = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = keyguardManager.newKeyguardLock("");
			keyguardLock.disableKeyguard();
		}
	}

	public static void release() {           // 注意释放WakeLock对象的代码
		// The keyguard is re-enabled before the wake lock is released, and setting both to null
		// lets the next acquireLocks create fresh locks.
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

}
