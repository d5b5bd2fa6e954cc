/*
 * Reacts to system broadcasts: screen on and off are only logged, and after boot it starts
 * MyOpenDoorService through init, but only when saved preferences mark the user as logged in and
 * the screen-open-door setting as enabled.
 */
package com.meltenex.warmhome.view.bluetooth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.view.bluetooth.services.MyOpenDoorService;

public class MyBootBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "MyBootBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            LogUtil.e(TAG, "亮屏");
        } else if ( intent.getAction().equals(Intent.ACTION_SCREEN_OFF) ) {
            LogUtil.e(TAG, "灭屏");
        } else if ( intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) ) {
            LogUtil.e(TAG, "开机");
            // A missing key reads as 0, so a fresh install counts as not logged in; only the exact
            // value 1 passes, and the same holds for the setting read below.
            int logined = context.getSharedPreferences("userlogininfo", context.MODE_PRIVATE).getInt("logined", 0);
            if(logined == 1) {
                int isScreenOpenDoor =
                        context.getSharedPreferences("usersettinginfo", context.MODE_PRIVATE).getInt("isScreenOpenDoor", 0);
                if(isScreenOpenDoor == 1)
                    MyOpenDoorService.init(context);
            }

        }
    }
}
