/*
 * Small replacement for FastBle (served by no registry here), over Android's Bluetooth API:
 * what one BLE scan reports.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    /** Called once for each newly found device. */
    public abstract void onScanning(BleDevice bleDevice);

    /** Called when the scan ends, with every device found in the order found. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
