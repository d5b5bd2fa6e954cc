/*
 * Sets up process-wide services when the app starts: the X5 kernel download check, analytics, the
 * crash handler, image loading, the server address and the status bar height. It also keeps a
 * count of visible activities through lifecycle callbacks. When the count goes from 0 to 1 it
 * records the entry time and switches Bluetooth on. When the count drops back to 0 while a token
 * is set, it reports the elapsed seconds. Activities passed to addActivity are held until they are
 * destroyed or exit finishes them all, and exit then resets the shared session fields in
 * WarmhomeContants after a delay.
 */
package com.meltenex.warmhome.view.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.log.CrashHandler;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.shequgou.ShoppingCartContants;
import com.tencent.smtt.sdk.TbsDownloader;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class WarmhomeApp extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the Application has
     * been created.
     */
    private static WarmhomeApp instance;
    /**
     * Filled only by addActivity; the lifecycle callbacks remove entries as activities are
     * destroyed.
     */
    private List<Activity> mList = new LinkedList<Activity>();
    private final String TAG="WarmhomeApp";
    /**
     * Number of activities between onStart and onStop; 0 means no activity of the app is visible.
     */
    private int totalOnlineActivity = 0;
    /**
     * Wall-clock milliseconds taken when the visible count last went from 0 to 1.
     */
    private long inTime = 0;
    private Handler postHandler;
    public WarmhomeApp() {
        // The Application is constructed on the main thread, so this Handler posts exit's delayed
        // work to the main looper.
        postHandler = new Handler();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplicationContext returns this same Application object, which makes the cast hold.
        instance = (WarmhomeApp) getApplicationContext();
        //检查X5内核是否需要下载
        TbsDownloader.needDownload(getApplicationContext(), false);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.enableEncrypt(false);//日志加密设置
        MobclickAgent.openActivityDurationTrack(false);//默认开启页面方式，false表示关闭
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 开启运行设备检查功能
        MobclickAgent.setCheckDevice(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        // 1.定义一个CrashHandler
        CrashHandler crashHandler = CrashHandler.getInstanceMyCrashHandler();
        // 2.初始化CrashHandler
        crashHandler.init(instance);
        //初始化Picasso
        WarmhomeUtils.initPicasso(instance,false);
        //初始化IP
        WarmhomeContants.setIp(null,null);
        //初始化域名
        WarmhomeContants.setMeta(this);
        LogUtil.setDebugMode(true);

        // Fires for every activity in the process, including ones never passed to addActivity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.d(TAG,"onActivityStopped");
                totalOnlineActivity--;
                LogUtil.d(TAG,"onActivityStopped-Total:"+totalOnlineActivity);
                // For example, entering at 10:00:00.000 and leaving at 10:02:05.900 gives 125900
                // ms, and integer division turns that into 125 seconds.
                if (totalOnlineActivity == 0 &&WarmhomeContants.token!=null) {
                    long outTime = new Date().getTime();
                    long inS = (outTime - inTime) / 1000;
                    WarmhomeUtils.appStayTimeTotal(instance,inS);
                }else{
                    LogUtil.d(TAG,"onActivityStopped-超时");
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtil.d(TAG,"onActivityStarted");
                totalOnlineActivity++;
                LogUtil.d(TAG,"onActivityStarted-Total:"+totalOnlineActivity);
                // 等于1说明应用回到前台
                if (totalOnlineActivity == 1) {
                    //打开蓝牙
                    openBlueTooth();
                    inTime = new Date().getTime();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogUtil.d(TAG,"onActivitySaveInstanceState");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtil.d(TAG,"onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtil.d(TAG,"onActivityPaused");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtil.d(TAG,"onActivityDestroyed");
                // Has no effect if the activity was never added or exit has already cleared the
                // list.
                mList.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtil.d(TAG,"onActivityCreated");
            }
        });
        //获取状态栏高度
        getStatusBarHeight();
    }

    public static WarmhomeApp getInstance() {
        return instance;
    }

    /**
     * Activities stay in this list until they are destroyed or exit clears it.
     */
    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps two entries, and each onActivityDestroyed call
        // removes only one of them.
        mList.add(activity);
    }

    public void exit() {
        // A delay of 0 still posts, so the resets run after the current main-thread message
        // finishes.
        exit(0);
    }
    public void exit(int time) {
        try {
            for (Activity activity : mList) {
                // finish only schedules destruction, so onActivityDestroyed cannot modify mList
                // while this loop iterates.
                if (activity != null)
                    activity.finish();
            }
            mList.clear();
            // The time argument is in milliseconds; the session and hint fields are restored to
            // their start values so a later login begins fresh.
            postHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onKillProcess(getApplicationContext());
                    WarmhomeContants.token = null;
                    WarmhomeContants.Cookie = "";
                    WarmhomeContants.APPSTART = 0;
                    WarmhomeContants.SUGGESTHINT = true;
                    WarmhomeContants.REPORTHINT = true;
                    WarmhomeContants.ZUFANGHINT = true;
                    WarmhomeContants.FABUHINT = true;
                    WarmhomeContants.REGISTERHINT = true;
                    WarmhomeContants.USERINHOUSEHINT = true;
                    WarmhomeContants.signs = null;
                    ShoppingCartContants.shoppingCartData.clear();
                }
            }, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("NewApi")
    private void openBlueTooth() {
        // BluetoothManager requires API 18 or higher.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            LogUtil.e("TAG", "api版本低于18");
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                LogUtil.e("TAG", "该设备不支持蓝牙！");
                return;
            } else {
                final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                if (mBluetoothAdapter == null) {
                    LogUtil.e("TAG", "该设备不支持蓝牙！");
                    return;
                } else {
                    if (!mBluetoothAdapter.isEnabled()) {
                        LogUtil.e("TAG", "蓝牙未打开！");
                        //使用enable()的方式直接打开蓝牙
                        mBluetoothAdapter.enable();
                    }
                }
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
    /**
     * 获取状态栏高度
     */
    private void getStatusBarHeight() {
        // On API levels below 19 the stored height is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WarmhomeContants.StatusBarHeight = WarmhomeUtils.getStatusBarHeight(this);
        else
            WarmhomeContants.StatusBarHeight = 0;
    }

}
