/*
 * Runs a time-limited BLE scan and reports each newly seen device to a ScanBack listener. scanLe
 * resets the per-scan address list, arms a SCANTIMEOUT message on the handler and starts the
 * adapter scan. The scan callback filters and de-duplicates devices by address and wraps each new
 * one in an LEDevice. stopScan or the timeout ends the scan; the timeout also records the scanning
 * time and broadcasts failure code "01".
 */
package com.meltenex.warmhome.view.bluetooth.myblue;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.view.bluetooth.OpenDoor4BlueToothMain;
import com.meltenex.warmhome.view.bluetooth.SaveBlueToothData;

import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi") 
public class ScanBlueTooth {
	public static final String TAG = ScanBlueTooth.class.getName();
	/**
	 * A no-arg Handler binds to the current thread's Looper, so this object must be built on a
	 * Looper thread. init replaces this handler.
	 */
	private Handler myHandler = new Handler();
	public final int SCANTIMEOUT = 1001;
	private BluetoothAdapter mBluetoothAdapter;
	public ArrayList<String> dList;
	private Context context;
	private ScanBack scanBack;
    public ScanBlueTooth(Context ctx,ScanBack scan){
    	context = ctx;
    	scanBack = scan;
    	init();
    }
    private void init(){
    	// Initializes Bluetooth adapter.
		final BluetoothManager bluetoothManager =
		        (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		initScallCallBack();
		
		// This handler processes the SCANTIMEOUT message that scanLe posts.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SCANTIMEOUT:
					stopScan();
					LogUtil.e(TAG,"scanning timeout");
					OpenDoor4BlueToothMain.blueOpenDoorData.setScanningTime(new Date().getTime() - SaveBlueToothData.bt_scan_starttime);
					// Result 1 means failure, "01" is the openFail code for a scan timeout, and
					// position is 0.
					MyBlueUtils.sendBroadcast4OpenResult(context,1,"","01",0);
					break;
				}
			}
		};
    }
    
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private void initScallCallBack(){
    	mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(final BluetoothDevice device, final int rssi,
					byte[] scanRecord) {

				    // Devices without an address or name are skipped, which also keeps LEDevice's
				    // name parsing away from null.
				    if(device==null||device.getAddress()==null||device.getName()==null||device.getAddress().isEmpty()||device.getName().isEmpty())
				    	return;
					// Only the first sighting of each address in a scan is reported; later results
					// and their rssi values are ignored.
					if(!dList.contains(device.getAddress())){
						dList.add(device.getAddress());
						LogUtil.e("","address:" + device.getAddress() + ",name:" + device.getName() +  ",rssi:" + rssi);
						LEDevice bleDevice = new LEDevice(device.getAddress(),device.getName(),rssi);
						scanBack.scanedDevice(bleDevice);
					}

			}
		};
    }
    
	/**
	 * 开始搜索蓝牙设备
	 * @param time 扫描超时时间(毫秒)
	 */
	public void scanLe(int time)  {
		if (dList!=null){
            dList.clear();
            dList=null;
        }
 		// A fresh list per scan means devices found in an earlier scan are reported again. It must
 		// exist before startLeScan, because the callback reads it.
 		dList=new ArrayList<String>();
		// time is in milliseconds. For example, scanLe(10000) fires the timeout after 10 seconds
		// unless stopScan runs first.
		myHandler.sendEmptyMessageDelayed(SCANTIMEOUT, time);
		mBluetoothAdapter.startLeScan(mLeScanCallback);
		// The timeout subtracts this start time to compute the scanning time.
		SaveBlueToothData.bt_scan_starttime = new Date().getTime();
	}
	
	/**
	 * 停止扫描蓝牙
	 */
	public void stopScan() {
		// The pending timeout is removed so that a manual stop never later fires the failure
		// broadcast.
		myHandler.removeMessages(SCANTIMEOUT);
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
	}

	/**
	 * Called once for each distinct address in a scan, with the signal strength from its first
	 * sighting.
	 */
	public interface ScanBack{
		public void scanedDevice(LEDevice bleDevice);
	}
	
	
}
