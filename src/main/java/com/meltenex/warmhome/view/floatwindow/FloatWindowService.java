package com.meltenex.warmhome.view.floatwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.meltenex.warmhome.common.util.LogUtil;

/**
 * Keeps the one-key door-opening float window on screen while it runs.
 */
public class FloatWindowService extends Service {

    public static final String TAG = "FloatWindowService";

    /**
     * fromActivity travels as the "From" extra and is only logged.
     */
    public static void initService(Context context, String fromActivity) {
        LogUtil.e(TAG, "init from " + fromActivity);
        Intent it = new Intent(context, FloatWindowService.class);
        it.putExtra("From", fromActivity);
        context.startService(it);
    }

    public static void skillService(Context context, String fromActivity) {
        LogUtil.e(TAG, "stop from " + fromActivity);
        context.stopService(new Intent(context, FloatWindowService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start shows the small window unless a window is already up.
        if (!MyWindowManager.isWindowShowing()) {
            MyWindowManager.createSmallWindow(getApplicationContext());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyWindowManager.removeBigWindow(getApplicationContext());
        MyWindowManager.removeSmallWindow(getApplicationContext());
    }
}
