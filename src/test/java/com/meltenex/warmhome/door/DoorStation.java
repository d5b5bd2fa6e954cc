package com.meltenex.warmhome.door;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the door station, a Bluetooth LE lock that can't be had, through Robolectric's
 * Bluetooth shadows. It advertises its name (device type + device id) to the phone's running LE
 * scans, accepts the phone's GATT connection with the lock's service ffe0 and its characteristic
 * ffe6 (write, notify), and keeps each frame the phone writes. The lock protocol's key is blank
 * in this project, so the station can read no command: it answers each frame with a refusal
 * (55 AA, length 1, status FF) and never opens; a silent station answers nothing.
 */
final class DoorStation {

	static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	static final UUID SERIAL = UUID.fromString("0000ffe6-0000-1000-8000-00805f9b34fb");
	static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	static final byte[] REFUSAL = { 0x55, (byte) 0xAA, 0x01, (byte) 0xFF };

	final BluetoothDevice device;
	/** The frames the phone wrote, one per connection that got that far. */
	final List<byte[]> frames = new ArrayList<byte[]>();
	boolean silent;
	private final Handler air = new Handler(Looper.getMainLooper());

	DoorStation(String name) {
		device = adapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::accept);
	}

	/** The phone's Bluetooth adapter, switched on. */
	static BluetoothAdapter adapter() {
		BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		return adapter;
	}

	/** One advertisement, seen by every scan running now. */
	void advertise(int rssi) {
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<BluetoothAdapter.LeScanCallback>(
				shadowOf(adapter()).getLeScanCallbacks())) {
			scan.onLeScan(device, rssi, new byte[0]);
		}
	}

	/** The phone connects: the link comes up a moment later, as over the air. */
	private void accept(final BluetoothGatt gatt) {
		final ShadowBluetoothGatt link = shadowOf(gatt);
		final BluetoothGattCallback phone = link.getGattCallback();
		final BluetoothGattCharacteristic serial = new BluetoothGattCharacteristic(SERIAL,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		serial.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(serial);
		link.addDiscoverableService(service);
		link.allowCharacteristicNotification(serial);
		link.setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				phone.onConnectionStateChange(g, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				phone.onServicesDiscovered(g, status);
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
				phone.onDescriptorWrite(g, d, status);
			}

			@Override
			public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, int status) {
				frames.add(c.getValue());
				if (!silent) {
					air.post(() -> {
						if (link.isConnected()) {
							c.setValue(REFUSAL);
							phone.onCharacteristicChanged(g, c, REFUSAL);
						}
					});
				}
			}
		});
		air.post(() -> link.notifyConnection(device.getAddress()));
	}
}
