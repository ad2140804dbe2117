/*
 * Tests HyPrintModule.scan through the stub BleManager and Robolectric's Bluetooth adapter shadow.
 * Devices are fed by calling the registered LE callback directly. The main looper is then idled
 * past the 10 s scan so the module can resolve with what was found.
 */
package com.alnomex.hyPrint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.alnomex.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HyPrintScanTest {
    private final ReactHost host = new ReactHost();
    private final HyPrintModule hyPrint = host.module("HyPrint");
    private final ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());

    private static BluetoothDevice printer(String mac, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void scanResolvesEachDeviceOnce() throws Exception {
        adapter.setEnabled(true);
        ReactHost.Call call = new ReactHost.Call();
        hyPrint.scan(call);
        // The callback that scan registered through startLeScan; it exists only while Bluetooth is
        // on.
        BluetoothAdapter.LeScanCallback air = adapter.getSingleLeScanCallback();
        air.onLeScan(printer("00:11:22:33:44:55", "HM-A300"), -50, new byte[0]);
        air.onLeScan(printer("66:77:88:99:AA:BB", "HM-T3"), -70, new byte[0]);
        // The same address again with another RSSI; the stub drops repeats, so the list keeps the
        // first reading, -50.
        air.onLeScan(printer("00:11:22:33:44:55", "HM-A300"), -52, new byte[0]);
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        // Each device becomes name, mac, address, key (name followed by MAC) and rssi, listed in
        // the order first seen.
        assertEquals("[{name=HM-A300, mac=00:11:22:33:44:55, address=00:11:22:33:44:55, key=HM-A30000:11:22:33:44:55, rssi=-50}, "
                        + "{name=HM-T3, mac=66:77:88:99:AA:BB, address=66:77:88:99:AA:BB, key=HM-T366:77:88:99:AA:BB, rssi=-70}]",
                String.valueOf(call.await().resolved));
    }

    @Test
    public void scanWithBluetoothOffRejects() throws Exception {
        adapter.setEnabled(false);
        ReactHost.Call call = new ReactHost.Call();
        hyPrint.scan(call);
        assertEquals("蓝牙未开启，请打开蓝牙后重试", call.await().rejected);
        // No LE callback is registered, so no scan was started with Bluetooth off.
        assertTrue(adapter.getLeScanCallbacks().isEmpty());
    }
}
