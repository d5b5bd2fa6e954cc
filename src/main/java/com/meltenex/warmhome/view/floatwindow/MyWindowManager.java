package com.meltenex.warmhome.view.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Adds and removes the small and the big float window, at most one of each, over other apps.
 * Removing a window that is not shown does nothing.
 */
public class MyWindowManager {

    private static FloatWindowSmallView smallWindow;

    private static FloatWindowBigView bigWindow;

    public static void createSmallWindow(Context context) {
        if (smallWindow == null) {
            WindowManager windowManager = getWindowManager(context);
            smallWindow = new FloatWindowSmallView(context.getApplicationContext());
            WindowManager.LayoutParams params = getParams(FloatWindowSmallView.viewWidth, FloatWindowSmallView.viewHeight);
            // right edge, half way down
            params.x = windowManager.getDefaultDisplay().getWidth();
            params.y = windowManager.getDefaultDisplay().getHeight() / 2;
            windowManager.addView(smallWindow, params);
        }
    }

    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            getWindowManager(context).removeView(smallWindow);
            smallWindow = null;
        }
    }

    public static void createBigWindow(Context context) {
        if (bigWindow == null) {
            FloatWindowBigView view = new FloatWindowBigView(context.getApplicationContext());
            // The view closes itself in its constructor when the door can't be opened; it has then
            // brought the small window back and must not be shown.
            if (smallWindow != null) {
                return;
            }
            bigWindow = view;
            WindowManager.LayoutParams params = getParams(FloatWindowBigView.viewWidth, FloatWindowBigView.viewHeight);
            params.gravity = Gravity.CENTER;
            getWindowManager(context).addView(bigWindow, params);
        }
    }

    public static void removeBigWindow(Context context) {
        if (bigWindow != null) {
            getWindowManager(context).removeView(bigWindow);
            bigWindow = null;
        }
    }

    public static boolean isWindowShowing() {
        return smallWindow != null || bigWindow != null;
    }

    private static WindowManager.LayoutParams getParams(int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = width;
        params.height = height;
        return params;
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
