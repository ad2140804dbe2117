/*
 * Tests HyPrintModule and HyPrintController against Robolectric's Bluetooth socket shadow,
 * asserting the exact command text the printer receives and the message each promise settles with.
 * Each test builds its own ReactHost and module and turns Bluetooth on before running. It closes
 * the port through PrinterHelper's static portClose afterwards, so no connection carries over.
 * Sockets are created with ReactHost.printer before connecting, so the test holds the same shadow
 * that connectBT uses. Status answers are queued on the shadow's input feeder before each print
 * that needs them.
 */
package com.alnomex.hyPrint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;

import com.alnomex.ReactHost;
import com.facebook.react.bridge.ReadableArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cpcl.PrinterHelper;

import static com.alnomex.ReactHost.item;
import static com.alnomex.ReactHost.label;
import static com.alnomex.ReactHost.received;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HyPrintModuleTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final ReactHost host = new ReactHost();
    private final HyPrintModule hyPrint = host.module("HyPrint");

    @Before
    public void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void closePort() {
        PrinterHelper.portClose();
    }

    private ReactHost.Call connect(String mac) throws InterruptedException {
        ReactHost.Call call = new ReactHost.Call();
        hyPrint.connectBT(mac, call);
        return call.await();
    }

    private ReactHost.Call print(ReadableArray label) throws InterruptedException {
        ReactHost.Call call = new ReactHost.Call();
        hyPrint.print("200", "200", "400", "1", label, call);
        return call.await();
    }

    private ReactHost.Call getStatus() throws InterruptedException {
        ReactHost.Call call = new ReactHost.Call();
        hyPrint.getStatus(call);
        return call.await();
    }

    @Test
    public void connectPrintAndClose() throws Exception {
        BluetoothSocket printer = ReactHost.printer(MAC);
        assertEquals("连接成功", connect(MAC).resolved);
        shadowOf(printer).getInputStreamFeeder().write(0);
        ReactHost.Call printed = print(label(
                item("text", "command", "", "align", "left", "font", "24", "x", "10", "y", "20", "data", "收件人 张三",
                        "scale", "2", "bold", "1", "setsp", "3", "underline", true),
                item("barcode", "align", "VBARCODE", "qrcodeType", "EAN13", "width", "2", "height", "60", "x", "30",
                        "y", "40", "undertext", false, "size", "7", "offset", "2", "data", "690123456789"),
                item("printQR", "x", "50", "y", "60", "unitWidth", "4", "data", "https://a.b/c"),
                item("box", "x0", "1", "y0", "2", "x1", "300", "y1", "400", "borderWidth", "2"),
                item("line", "x0", "1", "y0", "90", "x1", "300", "y1", "90", "borderWidth", "3"),
                item("autoText", "x", "10", "y", "100", "width", 96, "size", 24, "isBole", false, "isDouble", false,
                        "setsp", "", "data", "北京市朝阳区ab")));
        assertEquals("打印成功", printed.resolved);
        // Expected stream: ESC h, the status request, then GAP-SENSE, the page header, each item's
        // commands in label order, FORM and PRINT. Text sends magnification, bold, spacing,
        // underline and alignment before TEXT. autoText wraps at width 96 with size 24, so four
        // 24-dot characters fill the first line. The rest goes on a second line at y 100 + 24 =
        // 124.
        assertEquals("\u001Bh" + "GAP-SENSE\r\n! 0 200 200 400 1\r\n"
                + "SETMAG 2 2\r\nSETBOLD 1\r\nSETSP 3\r\nUNDERLINE ON\r\nLEFT\r\nTEXT 24 0 10 20 收件人 张三\r\n"
                + "VBARCODE EAN13 2 1 60 30 40 690123456789\r\n"
                + "BARCODE QR 50 60 M 1 U 4\r\nMA,https://a.b/c\r\nENDQR\r\n"
                + "BOX 1 2 300 400 2\r\nLINE 1 90 300 90 3\r\n"
                + "SETSP 1\r\nTEXT 24 0 10 100 北京市朝\r\nTEXT 24 0 10 124 阳区ab\r\n"
                + "FORM\r\nPRINT\r\n", received(printer));
        ReactHost.Call closed = new ReactHost.Call();
        hyPrint.close(closed);
        assertEquals("断开设备成功", closed.await().resolved);
    }

    @Test
    public void connectionFailures() throws Exception {
        // An address of three octets instead of six is rejected as malformed.
        assertEquals("蓝牙地址格式错误", connect("00:11:22").rejected);
        // Closing the shared socket before connecting makes the connection fail, which the module
        // reports as a timeout.
        ReactHost.printer(MAC).close();
        assertEquals("连接超时", connect(MAC).rejected);
        // With no connection both getStatus and print reject, print even for an empty label.
        assertEquals("未链接任何设备", getStatus().rejected);
        assertEquals("打印机未链接", print(label()).rejected);
    }

    @Test
    public void connectedPrinterRules() throws Exception {
        BluetoothSocket printer = ReactHost.printer(MAC);
        connect(MAC);
        // An open socket alone does not satisfy getStatus, which lists GATT-connected devices; the
        // device is registered as connected next.
        assertEquals("未链接任何设备", getStatus().rejected);
        shadowOf(host.app.getSystemService(BluetoothManager.class)).addDevice(BluetoothProfile.GATT,
                BluetoothProfile.STATE_CONNECTED, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        // The resolved list holds just the one registered device.
        assertEquals(1, ((ReadableArray) getStatus().resolved).size());

        // The printer does not answer the status request: nothing but the request is sent.
        assertEquals("检查打印机失败", print(label(item("line"))).rejected);
        // With no answer queued, the print stops after the status request, before the page header.
        assertEquals("\u001Bh", received(printer));

        // Out of paper, then ready: the printer's answers to the next two status requests.
        shadowOf(printer).getInputStreamFeeder().write(new byte[]{2, 0});
        // The 2 answers this print's status check; the 0 stays queued for the next print.
        assertEquals("打印机缺纸", print(label(item("line"))).rejected);
        assertEquals("\u001Bh", received(printer));

        // A failing item stops the label, even when a later item would succeed.
        assertEquals("面单打印失败，原因打印换行文字失败", print(label(item("line"), item("autoText", "x", "0", "y", "top",
                "width", 96, "size", 24, "isBole", false, "isDouble", false, "setsp", "", "data", "ab"),
                item("line"))).rejected);
        assertEquals("\u001BhGAP-SENSE\r\n! 0 200 200 400 1\r\nLINE 0 0 0 0 1\r\nSETSP 1\r\n", received(printer));
    }

    @Test
    public void controllerCommandsAndDefaults() throws Exception {
        BluetoothSocket printer = ReactHost.printer(MAC);
        // Drives the controller directly, without promises; each call returns a map whose msg the
        // test reads, and connectBT opens the same shared socket.
        HyPrintController controller = new HyPrintController();
        assertEquals("连接成功", controller.connectBT(MAC).get("msg"));
        // Empty arguments fall back to defaults, BEEP 4 and CONTRAST 0 in the expected stream,
        // both sent before the status request.
        controller.beep("");
        controller.contrast("");
        shadowOf(printer).getInputStreamFeeder().write(0);
        assertEquals("检查打印机成功", controller.ready().get("msg"));
        // Lowercase code39 becomes type 39. With undertext true the barcode sits between
        // BARCODE-TEXT 7 1 5 and BARCODE-TEXT OFF. Empty sizes and position give BARCODE 39 10 1 8
        // 0 0 A1.
        assertEquals("条形码成功", controller.barcode(null, "code39", "", "", "", "", true, "", "", "A1").get("msg"));
        // The type name is matched by case: CODE39 is reported as a failure and nothing is sent
        // for it.
        assertEquals("条形码失败", controller.barcode(null, "CODE39", "", "", "", "", true, "", "", "A1").get("msg"));
        // An empty type gives 128, and width 2, height 50 and position 10 20 fill VBARCODE 128 2 1
        // 50 10 20 9.
        controller.barcode("VBARCODE", "", "2", "50", "10", "20", false, "", "", "9");
        // All-empty QR arguments give position 0 0 and unit width 6.
        controller.printQR("", "", "", "q");
        // vertical selects TEXT270 and right selects RIGHT; the empty style arguments resend
        // SETMAG 1 1, SETBOLD 0, SETSP 1 and UNDERLINE OFF.
        controller.text("vertical", "right", "24", "1", "2", "x", "", "", "", false);
        // An empty direction and a null alignment give plain TEXT and CENTER.
        controller.text("", null, "24", "1", "3", "y", "", "", "", false);
        assertEquals("配置页面宽度成功", controller.width("576").get("msg"));
        assertEquals("BEEP 4\r\nCONTRAST 0\r\n\u001Bh"
                + "BARCODE-TEXT 7 1 5\r\nBARCODE 39 10 1 8 0 0 A1\r\nBARCODE-TEXT OFF\r\n"
                + "VBARCODE 128 2 1 50 10 20 9\r\n"
                + "BARCODE QR 0 0 M 1 U 6\r\nMA,q\r\nENDQR\r\n"
                + "SETMAG 1 1\r\nSETBOLD 0\r\nSETSP 1\r\nUNDERLINE OFF\r\nRIGHT\r\nTEXT270 24 0 1 2 x\r\n"
                + "SETMAG 1 1\r\nSETBOLD 0\r\nSETSP 1\r\nUNDERLINE OFF\r\nCENTER\r\nTEXT 24 0 1 3 y\r\n"
                + "PAGE-WIDTH 576\r\n", received(printer));
        assertEquals("断开设备成功", controller.close().get("msg"));
        // After close, width reports failure: commands need an open connection.
        assertEquals("配置页面宽度失败", controller.width("576").get("msg"));
    }
}
