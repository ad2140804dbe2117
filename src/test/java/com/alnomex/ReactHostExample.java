/*
 * Runs each native job once in a single Robolectric test and prints every outcome rather than
 * asserting it, as a walk-through of what JavaScript can call. A ReactHost supplies the context
 * and the modules; the payment module comes first, then WXEntryActivity with a callback intent,
 * then printer scanning, connecting, status, a label print and close. The steps share the host's
 * modules, Robolectric's Bluetooth shadows and the payment SDK's static state, so their order
 * matters. The printer socket is made before connectBT, and the GATT device is added before
 * getStatus. The last print and status calls come after close, to show the answers with the port
 * closed.
 */
package com.alnomex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.alnomex.hyPrint.HyPrintModule;
import com.alnomex.quicklinks.QuickLinksModule;
import com.alnomex.wxapi.WXEntryActivity;
import com.beldelia.sdk.aggregate.BeldeLiaManager;
import com.facebook.react.bridge.ReadableArray;
import com.theweflex.react.WeChatModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.alnomex.ReactHost.item;
import static com.alnomex.ReactHost.label;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays React Native's part for the app that Robolectric starts from the manifest, and
 * calls every job as JavaScript would. Run: mvn test -Dtest=ReactHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {
    /**
     * Sent unchanged as the data of the printIamge label item.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAACCAAAAABA/8IxAAAAEUlEQVR42mNgAIL/QMAAYwAAN9oH+SC//PUAAAAASUVORK5CYII=";

    /**
     * Concatenation turns a Call into text through its toString, so each outcome prints as
     * resolved or rejected with its value.
     */
    private static void say(String what, Object outcome) {
        System.out.println("[example] " + what + ": " + outcome);
    }

    @Test
    public void run() throws Exception {
        ReactHost host = new ReactHost();
        say("modules of MainApplication's packages", host.modules.keySet());

        // Alipay (QuickLinks) with the Alipay app installed on the device
        host.installAlipay();
        QuickLinksModule quickLinks = host.module("QuickLinks");
        // Lets 700 ms pass before paying; QuickLinksModuleTest sees a pay inside that span refused
        // as too frequent.
        Thread.sleep(700);
        ReactHost.Call paid = new ReactHost.Call();
        quickLinks.pay("order_no=20261212001", paid);
        say("QuickLinks.pay", paid.await());
        // getNextStartedActivity takes the intent off the shadow's queue, so the later comparison
        // reads the intent started by the second pay.
        String online = shadowOf(host.activity).getNextStartedActivity().getDataString();
        say("  started", online.startsWith("alipays://") + ", ends with the order: " + online.endsWith("order_no=20261212001"));
        // tabDebug switches later pays to the pre-release address; another 700 ms wait is needed
        // before the second pay.
        quickLinks.tabDebug();
        Thread.sleep(700);
        paid = new ReactHost.Call();
        quickLinks.pay("order_no=20261212001", paid);
        say("QuickLinks.tabDebug, pay", paid.await());
        say("  started the pre-release address, not the online one",
                !online.equals(shadowOf(host.activity).getNextStartedActivity().getDataString()));
        say("SDK version", BeldeLiaManager.getInstance().getSDKVersion());

        // WeChat calls back
        Intent wechat = new Intent(host.app, WXEntryActivity.class).putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", 0);
        // create() runs only onCreate, where the hand-over to WeChatModule and the finish are
        // expected to happen.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechat).create().get();
        // A reference comparison: true only if this very intent object reached WeChatModule.
        say("WXEntryActivity handed WeChatModule the same intent", WeChatModule.lastIntent == wechat);
        say("  and is finishing", entry.isFinishing());

        // Scan, with Bluetooth on and two printers advertising
        HyPrintModule hyPrint = host.module("HyPrint");
        // Bluetooth is turned on first; the later call with it off shows scan rejecting.
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        ReactHost.Call scanned = new ReactHost.Call();
        hyPrint.scan(scanned);
        BluetoothDevice first = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(first).setName("HM-A300");
        BluetoothDevice second = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(second).setName("HM-T3");
        // Robolectric keeps the one LE callback that the scan registered; calling it plays two
        // printers advertising, at RSSI -48 and -71.
        adapter.getSingleLeScanCallback().onLeScan(first, -48, new byte[0]);
        adapter.getSingleLeScanCallback().onLeScan(second, -71, new byte[0]);
        // The stub BleManager posts the end of the scan on the main looper after SCAN_TIMEOUT, 10
        // s; idling the looper that long runs it, so the list of found devices can be resolved.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        say("HyPrint.scan", scanned.await());
        // Switched back on right after the rejection, so the printer steps run with Bluetooth on.
        adapter.setEnabled(false);
        scanned = new ReactHost.Call();
        hyPrint.scan(scanned);
        say("HyPrint.scan with Bluetooth off", scanned.await());
        adapter.setEnabled(true);

        // The printer
        ReactHost.Call call = new ReactHost.Call();
        // Only three of the six octets: rejected as a malformed Bluetooth address.
        hyPrint.connectBT("00:11:22", call);
        say("HyPrint.connectBT(\"00:11:22\")", call.await());
        // Creating the RFCOMM socket first sets up the socket that Robolectric shares for this
        // address, so connectBT uses it and the example can read what the printer receives.
        BluetoothSocket printer = ReactHost.printer("00:11:22:33:44:55");
        call = new ReactHost.Call();
        hyPrint.connectBT("00:11:22:33:44:55", call);
        say("HyPrint.connectBT", call.await());
        // getStatus lists the devices that BleManager reports connected over GATT; without this
        // registration it rejects even though the socket is open.
        shadowOf(host.app.getSystemService(BluetoothManager.class))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, first);
        call = new ReactHost.Call();
        hyPrint.getStatus(call);
        say("HyPrint.getStatus", call.await());

        // One item of each kind the module prints, with keys and value types as JavaScript sends
        // them: numbers as strings in most items, real numbers and booleans in autoText and
        // printIamge.
        ReadableArray label = label(
                item("text", "command", "", "align", "left", "font", "24", "x", "10", "y", "10",
                        "data", "收件人：张三", "scale", "", "bold", "1", "setsp", "", "underline", false),
                item("autoText", "x", "10", "y", "40", "width", 240, "size", 24, "isBole", false,
                        "isDouble", false, "setsp", "", "data", "北京市朝阳区建国路88号A座"),
                item("barcode", "align", "", "qrcodeType", "code128", "width", "2", "height", "60", "x", "10",
                        "y", "100", "undertext", true, "size", "", "offset", "", "data", "SF1234567890"),
                item("printQR", "x", "300", "y", "100", "unitWidth", "4", "data", "SF1234567890"),
                item("box", "x0", "0", "y0", "0", "x1", "400", "y1", "200", "borderWidth", "2"),
                item("line", "x0", "0", "y0", "90", "x1", "400", "y1", "90", "borderWidth", "1"),
                item("printIamge", "data", PNG, "x", 350, "y", 10, "colorType", 0, "compressType", 0, "light", 0));
        // One zero byte queued as the printer's answer to the status request sent before printing;
        // HyPrintModuleTest shows that a 2 means out of paper and that no answer fails the check.
        shadowOf(printer).getInputStreamFeeder().write(0);
        call = new ReactHost.Call();
        // The four strings appear, in order, after the 0 in the page header ! 0 200 200 400 1 that
        // the printer receives.
        hyPrint.print("200", "200", "400", "1", label, call);
        say("HyPrint.print", call.await());
        // received reads everything sent to the socket so far, status request included, decoded as
        // GBK so the Chinese text shows as text.
        say("  the printer received", "\n" + ReactHost.received(printer));

        call = new ReactHost.Call();
        hyPrint.close(call);
        say("HyPrint.close", call.await());
        call = new ReactHost.Call();
        // After close, the print and getStatus calls show the rejections for having no connected
        // printer.
        hyPrint.print("200", "200", "400", "1", label, call);
        say("HyPrint.print", call.await());
        call = new ReactHost.Call();
        hyPrint.getStatus(call);
        say("HyPrint.getStatus", call.await());
    }
}
