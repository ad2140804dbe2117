/*
 * Small replacement for FastBle (served by no registry here): the BLE manager that the project
 * calls, scanning and listing connected devices through Android's Bluetooth API.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

public class BleManager {
    /** How long one scan runs. */
    public static final long SCAN_TIMEOUT = 10000;

    private static final BleManager INSTANCE = new BleManager();

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private boolean logEnabled;
    private int reConnectCount;
    private long reConnectInterval;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        bluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * The flag is only stored; this stub writes no log, unlike FastBle, whose enableLog turns its
     * own logging on or off.
     */
    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /**
     * Count and interval are only stored; this stub never reconnects, unlike FastBle, which
     * retries a failed connection that many times.
     */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Scans for SCAN_TIMEOUT ms, reports each device once, then stops and reports them all.
     */
    public void scan(final BleScanCallback callback) {
        final List<BleDevice> found = new ArrayList<>();
        final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                synchronized (found) {
                    for (BleDevice bleDevice : found) {
                        if (bleDevice.getMac().equals(device.getAddress())) {
                            return;
                        }
                    }
                    BleDevice bleDevice = new BleDevice(device, rssi);
                    found.add(bleDevice);
                    callback.onScanning(bleDevice);
                }
            }
        };
        boolean started = bluetoothAdapter.startLeScan(leScanCallback);
        callback.onScanStarted(started);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                bluetoothAdapter.stopLeScan(leScanCallback);
                synchronized (found) {
                    callback.onScanFinished(new ArrayList<>(found));
                }
            }
        }, SCAN_TIMEOUT);
    }

    /** The devices that Android reports connected over GATT. */
    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (BluetoothDevice device : bluetoothManager.getConnectedDevices(BluetoothProfile.GATT)) {
            devices.add(new BleDevice(device, 0));
        }
        return devices;
    }
}
