/*
 * ServiceConnection that, once bound, keeps the MyOpenDoorService instance got by casting the
 * binder to MyOpenDoorService.MyBinder; any other binder type makes the cast throw, and
 * disconnection changes nothing.
 */
package com.meltenex.warmhome.view.bluetooth.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MyServiceConn implements ServiceConnection{

        MyOpenDoorService myOpenDoorService = null;

        @Override
        public void onServiceConnected(ComponentName name, IBinder myBinder) {
            myOpenDoorService = ((MyOpenDoorService.MyBinder)myBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
}
