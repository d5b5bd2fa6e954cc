/*
 * Background service that opens the door over Bluetooth when started without an origin, and that
 * listens for screen, Bluetooth-state and BlueToothService result broadcasts while alive. Callers
 * start it through init or init4Main; onCreate registers the receiver, each start reaches onStart,
 * and onDestroy unregisters it and shuts down OpenDoor4BlueToothMain. Turning the screen on starts
 * the service again and so makes another open attempt, while turning it off tears down
 * BlueToothService and stops scanning.
 */
package com.meltenex.warmhome.view.bluetooth.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Vibrator;

import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.bluetooth.OpenDoor4BlueToothMain;
import com.meltenex.warmhome.view.bluetooth.myblue.BlueToothService;

public class MyOpenDoorService extends Service {

    public static final String TAG = "MyOpenDoorService";
    private Context context;

    private MyBuleStateRevicer myBuleStateRevicer;

    public class MyBinder extends Binder{
        MyOpenDoorService getService(){
            return MyOpenDoorService.this;
        }
    }

    /**
     * Starts the service with an empty origin, which onStart treats as a request to open the door.
     */
    public static void init(Context context){
        init4Main(context, "");
    }

    /**
     * Starts the service only when WarmhomeUtils.blueIsOpened returns true; any exception is
     * caught and only its message is logged, so callers never see a failure. A non-empty
     * fromActivity makes onStart skip the door opening.
     */
    public static void init4Main(Context context, String fromActivity){
        LogUtil.e(TAG, "init");
        try {
            boolean blueIsOpened = WarmhomeUtils.blueIsOpened(context);
            if(blueIsOpened) {
                Intent it = new Intent(context, MyOpenDoorService.class);
                it.putExtra("From",fromActivity);
                context.startService(it);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();

        // 注册蓝牙状态的广播
        registerBlueStateBroadcastReceiver();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtil.e(TAG, "onStart");
        // Without an onStartCommand override the service is sticky, so a null intent arrives when
        // the system recreates it after killing it; no door is opened then.
        if(intent == null) {
            LogUtil.e(TAG, "onStart-intent为null");
            return ;
        }
        String from = intent.getStringExtra("From");
        // When WarmhomeUtils.isEmpty reports From as empty, as with the "" sent by init, the door
        // is opened; any other value only logs and returns.
        if(!WarmhomeUtils.isEmpty(from)) {
            LogUtil.e(TAG, "onStart-MainActivity");
            return ;
        }else {
            OpenDoor4BlueToothMain.getInstance(context).open4OneKey(2000, "01");
        }

    }

    /**
     * Listens for Bluetooth state changes, screen on and off, and the custom action named by
     * BlueToothService.TAG; the receiver is kept in a field so onDestroy can unregister it.
     */
    private void registerBlueStateBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(BlueToothService.TAG);
        myBuleStateRevicer = new MyBuleStateRevicer();
        registerReceiver(myBuleStateRevicer, intentFilter);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is skipped when no receiver is held, and the field is cleared afterwards
        // so the same receiver is never unregistered twice.
        if (myBuleStateRevicer != null) {
            unregisterReceiver(myBuleStateRevicer);
            myBuleStateRevicer = null;
        }
        LogUtil.e(TAG, "onDestroy");
        OpenDoor4BlueToothMain.getInstance(context).onDestroy();
    }

    class MyBuleStateRevicer extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                LogUtil.e(TAG, "亮屏");
                // Running init again starts this service with an empty origin, so each screen-on
                // makes a fresh door-open attempt while Bluetooth is on.
                MyOpenDoorService.init(context);

            } else if ( intent.getAction().equals(Intent.ACTION_SCREEN_OFF) ) {
                LogUtil.e(TAG, "灭屏");
                BlueToothService.getInstance(context).destory();
                OpenDoor4BlueToothMain.getInstance(context).stopScan();
            } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (bluetoothState == BluetoothAdapter.STATE_ON) {
                    LogUtil.e("TAG", "蓝牙打开！");
                } else {
                    LogUtil.e("TAG", "蓝牙关闭！");
                }
            } else if ( intent.getAction().equals(BlueToothService.TAG) ) {
                // The extra defaults to 1, so only an explicit result of 0 vibrates: wait 10 ms,
                // buzz 100 ms, pause 400 ms, buzz 100 ms, with -1 meaning no repeat.
                int result = intent.getIntExtra("result", 1);
                if ( result == 0) {
                    Vibrator vib = (Vibrator)context.getSystemService(Service.VIBRATOR_SERVICE);
                    vib.vibrate(new long[]{ 10, 100, 400, 100 }, -1);
                }
            }
        }
    }
}
