/*
 * Wraps the FastBle BleManager singleton to set logging and reconnect retries, scan for devices,
 * and list connected ones. scan first checks that Bluetooth is enabled and reports back only
 * through the BleCallback, calling either onBleIsClose or, once scanning ends, onScanFinished.
 */
package com.alnomex.BleController;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;

import java.util.List;

public class BleController {
	//蓝牙初始化配置
	public void initConfig() {
		BleManager.getInstance()
				.enableLog(true)
				.setReConnectCount(3, 2000);
	}
	//扫描设备
	public void scan(final BleCallback bleCallback) {
		if(!BleManager.getInstance().isBlueEnable()){
			bleCallback.onBleIsClose();
			return;
		}
		BleManager.getInstance().scan(new BleScanCallback() {
			@Override
			public void onScanStarted(boolean success) {

			}

			@Override
			public void onScanning(BleDevice result) {

			}

			@Override
			public void onScanFinished(List<BleDevice> scanResultList) {
				bleCallback.onScanFinished(scanResultList);
			}
		});
	}
	//获取链接设备
	public List<BleDevice> getConnectedDevices() {
		return BleManager.getInstance().getAllConnectedDevice();
	}

}
