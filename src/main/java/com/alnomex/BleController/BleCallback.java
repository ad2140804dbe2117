/*
 * Callback contract through which a Bluetooth scan reports its found devices or that Bluetooth is
 * off.
 */
package com.alnomex.BleController;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public interface BleCallback {
	//返回扫描到的设备
	public void onScanFinished(List<BleDevice> scanResultList);
	//返回蓝牙未打开
	public void onBleIsClose();
}
