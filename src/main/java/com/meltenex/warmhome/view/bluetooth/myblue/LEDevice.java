/*
 * Carries one BLE lock device between the scanner, list screens and other Android components. It
 * holds scan data (address, signal strength, and a broadcast name split into type, id and display
 * name), a configured alias and password, a visibility flag and a bond state. writeToParcel and
 * readParcel handle the same fields in the same order, and CREATOR rebuilds copies through the
 * private Parcel constructor.
 */
package com.meltenex.warmhome.view.bluetooth.myblue;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新的BLE对象(实现Parcelable,可以在不同组件中传递，比如Service)
 */
public class LEDevice implements Parcelable {
    /**
     * The broadcast name layout is a 2-character type, then an 8-character id, then the display
     * name.
     */
    private final int DEVICE_NAME_MIN_LENGTH = 10; //广播名前10个字符为设备类型和设备ID
    private String id = "";
    private int rssi;
    private String deviceName = "";
    private String deviceType = "";
    private String deviceId = "";
    //在系统中配置时的MAC地址
    private String deviceAddr = "";
    //在系统中配置时的别名
    private String deviceAlias = "";
    //远程管理时的设备的配置密码
    private String devicePsw = "";
    //广播包中是否包含此设备， 否则不显示(告警)
    private int visibility = Constants.LEDEVICE_INVISIBLE;
    //设备的配对状态
    private int bondState;

    /**
     * Only this constructor and the ones chaining to it set BOND_NONE.
     */
    public LEDevice() {
        bondState = BluetoothDevice.BOND_NONE;
    }

    /**
     * This skips this(), and bondState is not in the parcel, so a rebuilt copy keeps the int
     * default 0.
     */
    private LEDevice(Parcel source) {
        //直接创建,直接readParcel;
        readParcel(source);
    }

    /**
     * The first argument is stored as deviceAddr; the scan callback passes the device's MAC
     * address here.
     */
    public LEDevice(String deviceId, String deviceName, int deviceRssi) {
        this();
        this.deviceAddr = deviceId;
        this.rssi = deviceRssi;
        // deviceName must not be null. The scan callback drops null and empty names before
        // reaching this point.
        if (deviceName.length() < DEVICE_NAME_MIN_LENGTH) {
            this.deviceName = deviceName;
            this.deviceType = "";
            this.deviceId = "";
        }
        else {
            // For example, "AB12345678Door" gives type "AB", id "12345678" and name "Door".
            this.deviceName = deviceName.substring(DEVICE_NAME_MIN_LENGTH, deviceName.length());
            this.deviceType = deviceName.substring(0, 2);
            this.deviceId = deviceName.substring(2, 10);
        }

        // A name of exactly 10 characters, such as "AB12345678", leaves an empty remainder, so the
        // full string is kept as the name.
        if (this.deviceName.isEmpty()) { //如果截取deviceName后字符s为空
            this.deviceName = deviceName;
        }
    }

    /**
     * Built from configured data. The name is stored whole, so deviceType and deviceId stay empty.
     */
    public LEDevice(String id, String deviceName, String deviceAddr, String deviceAlias, String psw) {
        this();
        this.id = id;
        this.deviceName = deviceName;
        this.deviceAddr = deviceAddr;
        this.devicePsw = psw;
        this.deviceAlias = deviceAlias;
    }


    public String getId() {
        return id;
    }

    public void setId(String longId) {
        this.id = longId;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getDevicePsw() {
        return devicePsw;
    }

    public void setDevicePsw(String devicePsw) {
        this.devicePsw = devicePsw;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getBondState() {
        return bondState;
    }

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be written in the same order readParcel reads them. rssi and visibility are
        // written as ints, and bondState is not written at all.
        dest.writeString(id);
        dest.writeInt(rssi);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
        dest.writeString(deviceId);
        dest.writeString(deviceAddr);
        dest.writeString(deviceAlias);
        dest.writeString(devicePsw);
        dest.writeInt(visibility);
    }

    /**
     * Public so an existing instance can be refilled from a Parcel. Strings read back as null if
     * null was written.
     */
    public void readParcel(Parcel source) {
        id = source.readString();
        rssi = source.readInt();
        deviceName = source.readString();
        deviceType = source.readString();
        deviceId = source.readString();
        deviceAddr = source.readString();
        deviceAlias = source.readString();
        devicePsw = source.readString();
        visibility = source.readInt();

    }

    /**
     * Android requires this static CREATOR for Parcelable. newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<LEDevice> CREATOR = new Creator<LEDevice>() {

        @Override
        public LEDevice createFromParcel(Parcel source) {
            return new LEDevice(source);
        }

        @Override
        public LEDevice[] newArray(int size) {

            return new LEDevice[size];
        }
    };

    @Override
    public String toString() {
        String output = "";
        output += id + "deviceName: " + deviceName + " rssi:" + rssi + "deviceAddr: " + deviceAddr
                + "deviceAlias:+ " + deviceAlias + "devicePsw: " + devicePsw + "visibility: " + visibility;
        return output;
    }
}
