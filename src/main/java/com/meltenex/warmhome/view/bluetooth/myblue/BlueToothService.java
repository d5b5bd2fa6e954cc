/*
 * Runs one Bluetooth LE exchange with a device found by address: connect, discover services,
 * enable notifications, write one encrypted command, then decrypt the reply and broadcast its
 * result code. GATT callbacks carry control in a fixed order. A connected state starts discovery,
 * discovery runs setupSerial, the descriptor write completion sends the command held in
 * pendingCmd, and each notification goes to broadcastUpdate. A reply split over several
 * notifications is rebuilt in a BleTransportData before decryption. One shared instance holds the
 * GATT handle and characteristics; destory clears them and stops the automatic reconnect.
 */
package com.meltenex.warmhome.view.bluetooth.myblue;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.view.bluetooth.OpenDoor4BlueToothMain;
import com.meltenex.warmhome.view.bluetooth.SaveBlueToothData;

import java.util.Date;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class BlueToothService
{
    /**
     * Created lazily and shared by every caller of getInstance, so it holds one connection at a
     * time and a later connect replaces mBluetoothGatt.
     */
    private static BlueToothService blueToothService;

    public static final String TAG = BlueToothService.class.getName();

    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic characteristicTX;
    private BluetoothGattCharacteristic characteristicRX;
    /**
     * Holds the unfinished incoming frame. It is set when a header packet announces more bytes
     * than it carries, and later packets without the header fill it.
     */
    private BleTransportData bleTransportData;
    /**
     * Holds the command until the notification descriptor write completes. onDescriptorWrite sends
     * it once and clears it, so a later descriptor write does not resend it.
     */
    private String pendingCmd;
    private Handler myHandler;

    private BluetoothAdapter mBluetoothAdapter;
    private String address;
    private String deviceId;
    private Context context;
    /**
     * destory clears this, so the disconnect it causes is not taken as a drop to reconnect from.
     */
    private boolean reConnect = true;

    public static final UUID UUID_0000 = UUID.fromString("0000ffe6-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_HM_RX_TX = UUID.fromString("0000ffe6-0000-1000-8000-00805f9b34fb");
    public static final String UUID_MYSERVICES = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final UUID UUID_HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    /**
     * Keeps the application context, not the one passed in. initParms runs only on first creation,
     * so the adapter and handler stay fixed for the process.
     */
    public static BlueToothService getInstance(Context context)
    {
        if (blueToothService == null)
        {
            blueToothService = new BlueToothService();
            blueToothService.context = context.getApplicationContext();
            blueToothService.initParms();
        }
        return blueToothService;
    }

    private void initParms()
    {
        final BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.mBluetoothAdapter = bluetoothManager.getAdapter();
        // connect posts connectGatt through this main-looper handler, so the connection starts on
        // the main thread whatever thread calls connect.
        myHandler = new Handler(context.getMainLooper());
    }

    /**
     * Sets reConnect, records a start time and stage code 04, then posts connectGatt without
     * auto-connect. mBluetoothGatt is assigned only when the post runs, so it may still be the old
     * value right after this returns.
     */
    public void connect(String address, String deviceId)
    {
        this.reConnect = true;
        SaveBlueToothData.bt_connect_starttime = new Date().getTime();
        OpenDoor4BlueToothMain.blueOpenDoorData.setOpenFail("04");
        this.deviceId = deviceId;
        this.address = address;
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

        // On a null device, a result of 1 with stage code 04 is broadcast and no connection is
        // attempted.
        if (device == null)
        {
            LogUtil.e(TAG, "Device not found.  Unable to connect.");
            MyBlueUtils.totalTime();
            MyBlueUtils.sendBroadcast4OpenResult(context, 1, "getRemoteDevice为空", "04", 0);
        }
        else
        {
            LogUtil.e(TAG, "Trying to create a new connection.");
            myHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
                }
            });
        }

    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            LogUtil.e(TAG, "onConnectionStateChange:" + newState);
            // 连接成功
            if (newState == BluetoothProfile.STATE_CONNECTED)
            {
                MyBlueUtils.totalTime();
                SaveBlueToothData.bt_getservices_starttime = new Date().getTime();
                OpenDoor4BlueToothMain.blueOpenDoorData.setOpenFail("05");

                // Uses the stored mBluetoothGatt rather than the callback's gatt; the result of
                // discovery arrives in onServicesDiscovered.
                mBluetoothGatt.discoverServices();

            }
            // 连接失败
            else
            {
                // 意外掉线重连
                if (reConnect)
                {
	            	// Any state other than connected, while reConnect is set, closes the old gatt
	            	// and reconnects with the saved address and device id, counting each retry.
	            	// This repeats on every failure until destory clears reConnect.
	            	MyBlueUtils.totalTime();
                    mBluetoothGatt.close();
                    connect(address, deviceId);
                    SaveBlueToothData.blueTooth_failOverTimes++;
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
            LogUtil.e(TAG, "servicesDiscovered");
            // A failed discovery is only logged: nothing is broadcast and the connection stays
            // open.
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                MyBlueUtils.totalTime();
                setupSerial();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            LogUtil.e(TAG, "onDescriptorWrite:" + status);
            // The command goes out only after notifications are enabled, so a reply arrives
            // through onCharacteristicChanged.
            if (pendingCmd != null)
            {
                String cmd = pendingCmd;
                pendingCmd = null;
                sendCMD(cmd);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
        {
            LogUtil.e(TAG, "onCharacteristicChanged");
            MyBlueUtils.totalTime();
            broadcastUpdate(characteristic);
        }
    };

    /**
     * Stops at the first service whose UUID string matches, takes its characteristics and builds
     * the command with Utils.buildOpenDeviceO2O. The command is only stored here and is sent later
     * from onDescriptorWrite. If no service matches, nothing is broadcast.
     */
    private void setupSerial()
    {
        SaveBlueToothData.bt_getctx_starttime = new Date().getTime();
        OpenDoor4BlueToothMain.blueOpenDoorData.setOpenFail("06");

        String uuid;
        List<BluetoothGattService> gattServiceList = mBluetoothGatt.getServices();
        for (BluetoothGattService gattService : gattServiceList)
        {
            uuid = gattService.getUuid().toString();
            LogUtil.e(TAG, uuid);
            if (uuid.equals(UUID_MYSERVICES))
            {
                LogUtil.e(TAG, "获得service");
                characteristicTX = gattService.getCharacteristic(UUID_0000);
                characteristicRX = gattService.getCharacteristic(UUID_0000);
                MyBlueUtils.totalTime();
                if (characteristicTX != null && characteristicRX != null)
                {
                    LogUtil.e(TAG, "获得Characteristic");

                    String cmdData = Utils.buildOpenDeviceO2O(deviceId, "12345678");
                    SaveBlueToothData.bt_setcmd_starttime = new Date().getTime();
                    OpenDoor4BlueToothMain.blueOpenDoorData.setOpenFail("07");

                    // Notifications on the characteristic are enabled first, and the command is
                    // written once the descriptor write has completed.
                    pendingCmd = cmdData;

                    setCharacteristicNotification(characteristicRX, true);
                }
                else
                {
                    LogUtil.e(TAG, "characteristicTX为null");
                    MyBlueUtils.sendBroadcast4OpenResult(context, 1, "获取特征码为空", "06", 0);
                }
                break;
            }
        }
    }

    /**
     * Enables local delivery, then writes the notification-enable value to the characteristic's
     * descriptor when its UUID matches one of the two known ones. Completion of that asynchronous
     * write fires onDescriptorWrite. For any other UUID no descriptor is written, so a pending
     * command would stay unsent.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled)
    {
        if (mBluetoothAdapter == null || mBluetoothGatt == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized 6");
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        // This is specific to Heart Rate Measurement.
        if (UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid()))
        {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
                    .fromString("00002902-0000-1000-8000-00805f9b34fb"));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }

        if (UUID_0000.equals(characteristic.getUuid()))
        {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
                    .fromString("00002902-0000-1000-8000-00805f9b34fb"));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    //此处cmd为O2O通信明文
    public void sendCMD(String cmd)
    {
        // The first six hex characters are the three header and length bytes. The last two hex
        // characters of the padded content are replaced by a checksum.
        String cmdData = cmd;
        LogUtil.e(TAG, "send org cmd: " + cmd);
        int headerAndLengthSize = 6;
        int checkSumDataLength = 2;

        String headerAndLength = cmdData.substring(0, headerAndLengthSize);
        // Pads the body with AESHelper.fillPlaintText, then rewrites the length byte, hex
        // positions 4 to 5, as the padded length in bytes. For example, 32 hex characters of
        // padded content give 16, which is passed to Utils.Int2HexStr with width 2.
        String content = AESHelper.fillPlaintText(cmdData.substring(headerAndLengthSize, cmdData.length()));
        int actureLength = content.length();
        String actureLengthInHex = Utils.Int2HexStr((actureLength / 2), 2);
        headerAndLength = headerAndLength.substring(0, 4) + actureLengthInHex;
        String contentForCheckSum = content.substring(0, content.length() - checkSumDataLength);
        // The checksum covers the new length byte plus the padded content without its last byte,
        // and takes the place of that last byte.
        String checkSum = Utils.hexStrCheckSum(actureLengthInHex + contentForCheckSum);

        cmdData = headerAndLength + content.substring(0, content.length() - checkSumDataLength) + checkSum;

        // Only the part after the six-character header is encrypted. This matches broadcastUpdate,
        // which reads the header from the raw bytes before decrypting.
        String headerAndLengthBeforeEncrypt = cmdData.substring(0, headerAndLengthSize);
        String cmdDataBeforeEncrypt = cmdData.substring(headerAndLengthSize, cmdData.length());
        byte[] cmdDataBeforeEncryptBytes = AESHelper.encrypt(cmdDataBeforeEncrypt);
        String headerAndLengthBeforeEncryptInHex = headerAndLengthBeforeEncrypt;
        String cmdDataBeforeEncryptInHex = Utils.bytes2HexString(cmdDataBeforeEncryptBytes);
        cmdData = headerAndLengthBeforeEncryptInHex + cmdDataBeforeEncryptInHex;

        // 40 hex characters is 20 bytes. A longer command is only logged and never written, so no
        // reply will come.
        if (cmdData.length() <= 40)
        {
            sendDelayCMD(cmdData);
        }
        else
        {
            LogUtil.e(TAG, "cmd length > 40");
        }
    }

    /**
     * Writes the whole hex string in one characteristic write; characteristicTX must already be
     * set by setupSerial.
     */
    private void sendDelayCMD(String cmd)
    {

        LogUtil.e(TAG, "send CMD str: " + cmd);
        characteristicTX.setValue(Utils.HexString2Bytes(cmd));
        mBluetoothGatt.writeCharacteristic(characteristicTX);

    }

    private void broadcastUpdate(final BluetoothGattCharacteristic characteristic)
    {
        byte[] data = characteristic.getValue();

        StringBuilder stringBuilder = new StringBuilder(data.length);
        for (byte byteChar : data)
            stringBuilder.append(String.format("%02X ", byteChar));
        LogUtil.e(TAG, "receive data from charactersitic: " + stringBuilder.toString());

        if (data != null && data.length > 0)
        {
            final StringBuilder tempStringBuf;
            int charCatLen;
            // Only the first 30 bytes are formatted as a spaced hex string, which
            // Utils.parseHeader and Utils.parseActureContentLength then read.
            if (data.length > 30)
                charCatLen = 30;
            else
                charCatLen = data.length;
            tempStringBuf = new StringBuilder(charCatLen);
            int i = 0;
            int j = 3;
            for (byte byteChar : data)
            {
                tempStringBuf.append(String.format("%02X ", byteChar));
                i++;
                if (i >= charCatLen)
                    break;
            }
            // A packet that starts with this header begins a frame; any other packet continues the
            // frame in bleTransportData.
            if ("55AA".equals(Utils.parseHeader(tempStringBuf.toString())))
            {
                int contentLength = data.length;
                // The parsed length counts the bytes after the three-byte header, so 3 is added to
                // get the full frame size. For example, a declared 16 gives 19: a 19-byte packet
                // is decrypted at once, while a 10-byte packet starts a BleTransportData of 19
                // that waits for 9 more.
                int actureLength = Utils.parseActureContentLength(tempStringBuf.toString()) + 3;

                Utils.debugMsg(null, Constants.DEBUGGABLE_LEVEL_3, "contentLength: " + contentLength + "actureLength: " + actureLength);
                if (actureLength > contentLength)
                {
                    int len = data.length - 7;
                    // Starting a new frame replaces any unfinished one.
                    bleTransportData = new BleTransportData(actureLength, data);
                    Utils.debugMsg(null, Constants.DEBUGGABLE_LEVEL_3, "frame size:" + bleTransportData.getContentLength() + " frame current size: " + bleTransportData.getCurrentLength());
                    Utils.debugMsg(null, Constants.DEBUGGABLE_LEVEL_3, "frame not finish");
                    return;
                }
                else
                {
                    // Bytes 0 to 2 stay as plain hex and the rest is decrypted, mirroring sendCMD.
                    String headerAndLengthBeforeDecrypt = Utils.bytes2HexString(data, 0, j);
                    String cmdDataBeforeDecrypt = AESHelper.decrypt(data, j, data.length - j);
                    String receiveDataStr = headerAndLengthBeforeDecrypt + cmdDataBeforeDecrypt;
                    Utils.debugMsg(null, Constants.DEBUGGABLE_LEVEL_3, "receive decrypt data: " + receiveDataStr);
                    onDataArrived(receiveDataStr);
                }
            }
            else
            {
                if (bleTransportData != null)
                {
                    // appendData drops a continuation that would overflow the frame, and a packet
                    // that arrives with no frame pending is ignored.
                    bleTransportData.appendData(data);
                    if (true == bleTransportData.isFrameFinish())
                    {
                        byte[] bleData = bleTransportData.getData();
                        String headerAndLengthBeforeDecrypt = Utils.bytes2HexString(bleData, 0, j);
                        String cmdDataBeforeDecrypt = AESHelper.decrypt(bleData, j, bleData.length - j);

                        String receiveDataStr = headerAndLengthBeforeDecrypt + cmdDataBeforeDecrypt;
                        Utils.debugMsg(null, Constants.DEBUGGABLE_LEVEL_3, "receive decrypt data: " + receiveDataStr);
                        onDataArrived(receiveDataStr);
                        return;
                    }
                }
                return;
            }
        }
    }

    public void onDataArrived(String data)
    {
        // Defaults to 1, so a reply that cannot be parsed or converted is broadcast as result 1.
        // Otherwise the third field from Utils.parseOpenDeviceO2O is the result code.
        int result = 1;
        try
        {
            result = Utils.hexStr2Int(Utils.parseOpenDeviceO2O(data).get(2));
            LogUtil.e(TAG, "result:" + result);
        }
        catch (Exception e)
        {

        }
        MyBlueUtils.sendBroadcast4OpenResult(context, result, "", "", 0);
        // Each decoded reply ends the session: the result is broadcast, then the connection is
        // torn down.
        destory();
    }

    public void destory()
    {
        // Clearing reConnect first stops onConnectionStateChange from reconnecting after the
        // disconnect below.
        reConnect = false;
        if (mBluetoothGatt != null)
        {

            LogUtil.e(TAG, "BluetoothGatt-destory");
            try
            {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // These fields are cleared even if disconnect or close threw, so a later connect
            // starts without the old handle.
            characteristicTX = null;
            characteristicRX = null;
            mBluetoothGatt = null;
        }
    }

}
